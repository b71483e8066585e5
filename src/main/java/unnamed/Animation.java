package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One animation of a sprite set: the frames it shows in turn, the animation that follows its last
 * frame (-1: it stops there) and how far it moves the sprite on each frame.
 */
public class Animation {
    public int next;
    public int dx, dy;
    public int[] frames;
    private SpriteBank bank;

    public Animation(SpriteBank bank, int next, int dx, int dy, int[] frames) {
        this.bank = bank;
        this.next = next;
        this.dx = dx;
        this.dy = dy;
        this.frames = frames;
    }

    public int getWidth(int frame) {
        return bank.images[frames[frame]].width;
    }

    public int getHeight(int frame) {
        return bank.images[frames[frame]].height;
    }

    /**
     * Copies zone number zone of a frame into out as x, y, width, height and a value, x and y
     * against the anchor; a zone the frame lacks gives zeros.
     */
    public void getZone(int frame, int[] out, int zone) {
        bank.getZone(frames[frame], zone, 0, out, 0);
    }

    public void draw(Graphics g, int x, int y, int frame) {
        bank.images[frames[frame]].draw(g, x, y, 0);
    }
}
