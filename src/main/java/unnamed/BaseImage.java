package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * One frame's picture: a region of an image and where it sits against the sprite's anchor. The
 * palette passed to draw is a MIDP Sprite transform: bit 1 mirrors, bit 0 flips, bit 2 swaps the
 * axes.
 */
public class BaseImage {
    protected Image image;
    protected int srcX, srcY, width, height;
    protected int anchorX, anchorY;

    protected BaseImage() {
    }

    public BaseImage(Image image, int srcX, int srcY, int width, int height, int anchorX, int anchorY) {
        this.image = image;
        this.srcX = srcX;
        this.srcY = srcY;
        this.width = width;
        this.height = height;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    public void copyInto(BaseImage other) {
        other.image = image;
        other.srcX = srcX;
        other.srcY = srcY;
        other.width = width;
        other.height = height;
        other.anchorX = anchorX;
        other.anchorY = anchorY;
    }

    /** Left edge against the anchor once the transform has mirrored the frame. */
    public int offsetX(int palette) {
        return (palette & 2) != 0 ? -anchorX - width : anchorX;
    }

    public int offsetY(int palette) {
        return (palette & 1) != 0 ? -anchorY - height : anchorY;
    }

    public void draw(Graphics g, int x, int y, int palette) {
        g.drawRegion(image, srcX, srcY, width, height, palette == 0 ? Sprite.TRANS_NONE : palette,
                x + offsetX(palette), y + offsetY(palette), Graphics.TOP | Graphics.LEFT);
    }

    /** Pixels with rows and columns swapped: w by h in, h by w out. */
    public static int[] transpose(int[] pixels, int w, int h) {
        int[] out = new int[pixels.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                out[x * h + y] = pixels[y * w + x];
            }
        }
        return out;
    }

    /** Turns the rows upside down in place. */
    public static void flip(int[] pixels, int w, int h) {
        for (int y = 0; y < h / 2; y++) {
            for (int x = 0; x < w; x++) {
                int t = pixels[y * w + x];
                pixels[y * w + x] = pixels[(h - 1 - y) * w + x];
                pixels[(h - 1 - y) * w + x] = t;
            }
        }
    }

    /** Applies the mirror (bit 1) and flip (bit 0) of a palette in place. */
    public static void transform(int[] pixels, int w, int h, int palette) {
        if ((palette & 2) != 0) {
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w / 2; x++) {
                    int t = pixels[y * w + x];
                    pixels[y * w + x] = pixels[y * w + w - 1 - x];
                    pixels[y * w + w - 1 - x] = t;
                }
            }
        }
        if ((palette & 1) != 0) {
            flip(pixels, w, h);
        }
    }

    /** The same for an alpha mask. */
    public static void transform(byte[] mask, int w, int h, int palette) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int tx = (palette & 2) != 0 ? w - 1 - x : x;
                int ty = (palette & 1) != 0 ? h - 1 - y : y;
                if (ty * w + tx > y * w + x) {
                    byte t = mask[y * w + x];
                    mask[y * w + x] = mask[ty * w + tx];
                    mask[ty * w + tx] = t;
                }
            }
        }
    }

    public static int removeSwap(int palette) {
        return palette & ~4;
    }
}
