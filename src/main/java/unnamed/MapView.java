package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The level's backdrop: the stage's sky and a row of hills near the world's bottom that slide at
 * the speed LevelScreen gives (half the player's) when the view scrolls sideways.
 */
public class MapView {
    private static final int[] SKY = {0x90d0ff, 0xffd090, 0x7090b0, 0x302040};
    private int stage, height, offset, scrollY;

    public MapView(int stage, int height) {
        this.stage = stage;
        this.height = height;
    }

    public int getWidth() {
        return 240;
    }

    public void setScrollY(int y) {
        scrollY = y;
    }

    /** The ground follows the world vertically. */
    public int groundY() {
        return scrollY;
    }

    public void scrollLeft(int n) {
        offset += n;
    }

    public void scrollRight(int n) {
        offset -= n;
    }

    public void draw(Graphics g) {
        g.setColor(SKY[stage]);
        g.fillRect(0, 0, 240, 400);
        g.setColor(SKY[stage] >> 1 & 0x7f7f7f);
        for (int x = offset % 80 - 80; x < 240; x += 80) {
            g.fillArc(x, height - scrollY - 160, 80, 80, 0, 180);
        }
    }
}
