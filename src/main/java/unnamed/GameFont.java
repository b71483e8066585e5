/*
 * The text font that TextBox draws with: a MIDP font drawn in white.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class GameFont {
    Font face;

    public void drawString(Graphics g, String s, int x, int y, int anchor) {
        g.setFont(face);
        g.setColor(0xFFFFFF);
        g.drawString(s, x, y, anchor);
    }

    public int stringWidth(String s) {
        return face.stringWidth(s);
    }

    public int getHeight() {
        return face.getHeight();
    }
}
