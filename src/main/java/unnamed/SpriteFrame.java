/*
 * Copies a source image's pixels into an int array and draws them through Renderer. Flips and
 * alpha are applied to that array in place, and flipMask and prevAlpha record its current state,
 * so the work is redone only when the requested transform or alpha changes. A rotated draw uses a
 * second frame, built on first use, with width and height swapped.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

class SpriteFrame extends ImageBase {
   /**
    * Stored as a byte, so -1 reads back as 255 through getAlpha; prevAlpha starts at 0, meaning no
    * alpha has been applied yet.
    */
   private byte alpha = -1;
   private byte prevAlpha;
   private byte flipMask;
   private int[] pixels;
   private byte[] alphaBytes;
   // rotated copy, built on first use when the transform asks for rotation
   private SpriteFrame shadow;

   SpriteFrame(ImageBase source) {
      source.copyAttributesTo(this);
      this.setupFrom(source);
   }

   private SpriteFrame() {
   }

   private void copyFrom(SpriteFrame source) {
      source.copyAttributesTo(this);
      this.width = source.height;
      this.height = source.width;
      // The source is made fully opaque and unflipped before the rotated copy is taken; restoring
      // its old alpha leaves it different from prevAlpha, so its next render reapplies that alpha.
      int savedAlpha = source.getAlpha();
      source.setAlpha(255);
      source.applyAlpha();
      source.setFlip(0);
      this.pixels = ImageBase.rotatePixels(source.pixels, source.width, source.height);
      ImageBase.adjustRotated(this.pixels, this.width, this.height);
      source.setAlpha(savedAlpha);
   }

   private void setupFrom(ImageBase source) {
      Cache.reclaimMemory();
      this.pixels = new int[this.width * this.height];
      Renderer.grabPixels(source.image, this.pixels, 0, this.width, source.srcX, source.srcY, this.width, this.height);
   }

   private void applyAlpha() {
      if(this.alpha == 0) {
         return;
      }

      // On first use, full opacity needs no work; any other alpha first prepares the mask and
      // records the pixels as fully opaque.
      if(this.prevAlpha == 0) {
         if((this.alpha & 255) == 255) {
            return;
         }

         this.prepareAlphaMask();
         this.prevAlpha = -1;
      }

      if(this.alphaBytes != null) {
         // Because + binds tighter than <<, this is (alpha + 1) << 16; with alpha 128 and a stored
         // alpha of 255, 255 * 129 = 32895 and its top byte becomes 32895 >> 8 = 128. Scaling
         // always starts from the saved alphaBytes, so changes do not compound.
         int factor = (this.alpha & 255) + 1 << 16;

         for(int i = this.pixels.length - 1; i >= 0; --i) {
            this.pixels[i] = (this.alphaBytes[i] & 255) * factor & -16777216 | this.pixels[i] & 16777215;
         }
      } else {
         // The pixels hold the previous alpha in their top byte, so XOR with previous ^ new sets
         // the new value: 255 ^ (255 ^ 128) = 128. Pixels equal to the marker value are left as
         // they are.
         int mask = (this.alpha ^ this.prevAlpha) << 24;

         for(int i = this.pixels.length - 1; i >= 0; --i) {
            if(this.pixels[i] != 16711935) {
               this.pixels[i] ^= mask;
            }
         }
      }

      this.prevAlpha = this.alpha;
   }

   // Keeps a separate alpha channel if any pixel is partly transparent,
   // otherwise makes pixels opaque and marks transparent ones with magenta.
   private void prepareAlphaMask() {
      boolean partial = false;

      for(int i = this.pixels.length - 1; i >= 0; --i) {
         int pixelAlpha = this.pixels[i] >>> 24;
         if(pixelAlpha != 0 && pixelAlpha != 255) {
            partial = true;
            break;
         }
      }

      if(partial) {
         this.alphaBytes = new byte[this.pixels.length];

         for(int i = this.pixels.length - 1; i >= 0; --i) {
            this.alphaBytes[i] = (byte)(this.pixels[i] >>> 24);
         }

         return;
      }

      for(int i = this.pixels.length - 1; i >= 0; --i) {
         int color = this.pixels[i];
         if((color & -16777216) != 0) {
            this.pixels[i] = -16777216 | color & 16777215;
         } else {
            this.pixels[i] = 16711935;
         }
      }
   }

   public void drawAt(Graphics g, int x, int y, int transform) {
      if(this.alpha != 0) {
         int drawX = x + anchorOffsetX(transform);
         int drawY = y + anchorOffsetY(transform);
         SpriteFrame target = this;
         // Bit 4 requests rotation: the rotated copy takes this frame's alpha and is drawn with
         // rotation stripped from the transform.
         if((transform & 4) != 0) {
            if(this.shadow == null) {
               this.shadow = new SpriteFrame();
               this.shadow.copyFrom(this);
            }

            target = this.shadow;
            this.shadow.alpha = this.alpha;
            transform = ImageBase.stripRotation(transform);
         }

         target.render(g, drawX, drawY, transform);
      }
   }

   private void render(Graphics g, int x, int y, int transform) {
      if(this.flipMask != transform) {
         this.setFlip(transform);
      }

      if(this.alpha != this.prevAlpha) {
         this.applyAlpha();
      }

      Renderer.drawPixels(g, this.pixels, 0, this.width, x, y, this.width, this.height, true);
   }

   public void setAlpha(int value) {
      this.alpha = (byte)value;
   }

   public int getAlpha() {
      return this.alpha & 255;
   }

   private void setFlip(int transform) {
      // XOR of the old and new masks flips the pixels from their current orientation to the
      // requested one, and the alpha bytes are flipped the same way so they stay matched to the
      // pixels.
      ImageBase.flipPixels(this.pixels, this.width, this.height, this.flipMask ^ transform);
      if(this.alphaBytes != null) {
         ImageBase.flipAlpha(this.alphaBytes, this.width, this.height, this.flipMask ^ transform);
      }

      this.flipMask = (byte)transform;
   }

   public final boolean isSolid() {
      return true;
   }

   public ImageBase asBase() {
      return this;
   }

}
