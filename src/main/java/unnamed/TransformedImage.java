/*
 * Keeps an image as an int pixel array so it can be drawn with a changing alpha level and
 * transform. draw shifts the position and switches to a cached transposed copy when bit 4 of the
 * palette is set. drawInternal updates the pixel array to the requested palette and alpha only
 * when they differ from what was last applied. The array is rewritten in place, so appliedPalette
 * and appliedAlpha always describe its current state.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

class TransformedImage extends BaseImage {
    /**
     * Stored as a byte: -1 means a full level of 255, and 0 means nothing is drawn.
     */
    private byte alpha = -1;

    /**
     * Alpha already baked into the pixels. 0 also means the pixels have not been examined yet, and
     * -1 means they are at full opacity.
     */
    private byte appliedAlpha;

    private byte appliedPalette;

    private int[] pixels;

    /**
     * Original per-pixel alpha, kept only when some pixel is partly transparent.
     */
    private byte[] alphaMask;

    private TransformedImage mirroredCopy;

    TransformedImage(BaseImage source) {
        source.copyInto(this);
        initPixels(source);
    }

    private TransformedImage() {
    }

    private void copyFrom(TransformedImage other) {
        other.copyInto(this);
        // Width and height swap because the pixels are transposed. The source is first set to full
        // alpha and palette 0 so the copy starts from the untransformed image, and its alpha level
        // is restored afterwards.
        width = other.height;
        height = other.width;
        int savedAlpha = other.getAlphaLevel();
        other.setAlphaLevel(255);
        other.applyAlpha();
        other.setPalette(0);
        pixels = BaseImage.transpose(other.pixels, other.width, other.height);
        BaseImage.flip(pixels, width, height);
        other.setAlphaLevel(savedAlpha);
    }

    private void initPixels(BaseImage source) {
        ResourceStore.freeMemory();
        pixels = new int[width * height];
        Platform.getPixels(source.image, pixels, 0, width, source.srcX, source.srcY, width, height);
    }

    private void applyAlpha() {
        if (alpha == 0) return;
        // On first use, a full level needs no work. Otherwise the pixels are examined once and
        // count as fully opaque from then on.
        if (appliedAlpha == 0) {
            if ((alpha & 255) == 255) return;
            detectAlpha();
            appliedAlpha = -1;
        }
        if (alphaMask != null) {
            // Scales each stored alpha by (level + 1) / 256 into the top byte: a mask value of 255
            // at level 128 gives 255 * 129 >> 8 = 128.
            int bias = ((alpha & 255) + 1) << 16;
            for (int i = pixels.length - 1; i >= 0; i--)
                pixels[i] = (((alphaMask[i] & 255) * bias) & -16777216)
                        | (pixels[i] & 16777215);
        } else {
            // XORing the top byte with applied ^ requested turns one level into the other: from
            // 255 to 128 the mask is 0x7F, and 0xFF ^ 0x7F = 0x80. Key-colour pixels are skipped
            // so their top byte stays 0.
            int offset = (alpha ^ appliedAlpha) << 24;
            for (int i = pixels.length - 1; i >= 0; i--)
                if (pixels[i] != 16711935) pixels[i] ^= offset;
        }
        appliedAlpha = alpha;
    }

    private void detectAlpha() {
        boolean needAlphaMask = false;
        for (int i = pixels.length - 1; i >= 0; i--) {
            int a = pixels[i] >>> 24;
            // A single partly transparent pixel is enough to keep a mask.
            if ((a != 0) && (a != 255)) {
                needAlphaMask = true;
                break;
            }
        }
        if (needAlphaMask) {
            alphaMask = new byte[pixels.length];
            for (int i = pixels.length - 1; i >= 0; i--)
                alphaMask[i] = (byte) (pixels[i] >>> 24);
        } else {
            // fully transparent pixels are replaced by a key colour
            for (int i = pixels.length - 1; i >= 0; i--) {
                int p = pixels[i];
                pixels[i] = (p & -16777216) != 0 ? (-16777216 | (p & 16777215))
                        : 16711935;
            }
        }
    }

    public void draw(Graphics g, int dx, int dy, int palette) {
        if (alpha == 0) return;
        dx += offsetX(palette);
        dy += offsetY(palette);
        TransformedImage src = this;
        // Bit 4 selects the transposed copy, built on first need. The copy takes this image's
        // alpha, and the bit is removed before the remaining palette is applied.
        if ((palette & 4) != 0) {
            if (mirroredCopy == null) {
                mirroredCopy = new TransformedImage();
                mirroredCopy.copyFrom(this);
            }
            src = mirroredCopy;
            src.alpha = alpha;
            palette = BaseImage.removeSwap(palette);
        }
        src.drawInternal(g, dx, dy, palette);
    }

    private void drawInternal(Graphics g, int dx, int dy, int palette) {
        if (appliedPalette != palette) setPalette(palette);
        if (alpha != appliedAlpha) applyAlpha();
        Platform.drawPixels(g, pixels, 0, width, dx, dy, width, height, true);
    }

    public void setAlphaLevel(int a) {
        alpha = (byte) a;
    }

    public int getAlphaLevel() {
        return alpha & 255;
    }

    public BaseImage getSelf() {
        return this;
    }

    private void setPalette(int palette) {
        // Only the difference between the applied and requested palettes is passed, and the mask
        // gets the same transform so its indices stay aligned with the pixels.
        BaseImage.transform(pixels, width, height, appliedPalette ^ palette);
        if (alphaMask != null)
            BaseImage.transform(alphaMask, width, height, appliedPalette ^ palette);
        appliedPalette = (byte) palette;
    }

    public final boolean isTransformable() {
        return true;
    }
}
