package unnamed;

import javax.microedition.lcdui.Graphics;

/** Outlines for TextBox. */
public class Draw {
    /** Outlines the w by h rectangle at x, y. */
    public static void drawRect(Graphics g, int x, int y, int w, int h) {
        g.drawRect(x, y, w - 1, h - 1);
    }
}
