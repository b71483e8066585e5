package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** A text broken into lines by words to fit a width, drawn one line under the other. */
public class TextLayout {
    private Vector lines = new Vector();
    private GameFont font;

    public TextLayout(Platform screen) {
    }

    /** Breaks text at spaces so each line fits width; a word longer than width keeps a line. */
    public void wrap(GameFont font, String text, int width) {
        this.font = font;
        lines.removeAllElements();
        int start = 0;
        while (start < text.length()) {
            int end = text.length();
            while (font.stringWidth(text.substring(start, end)) > width) {
                int space = StringUtil.lastIndexOfChar(text, ' ', start + 1, end - 1);
                if (space < 0) {
                    break;
                }
                end = space;
            }
            lines.addElement(text.substring(start, end));
            start = end;
            while (start < text.length() && text.charAt(start) == ' ') {
                start++;
            }
        }
    }

    public int getLineCount() {
        return lines.size();
    }

    public int getLineHeight() {
        return font.getHeight();
    }

    /** Draws the lines from y down; anchor is the horizontal anchor of each line. */
    public void draw(Graphics g, int x, int y, int anchor) {
        for (int i = 0; i < lines.size(); i++) {
            font.drawString(g, (String) lines.elementAt(i), x, y + i * getLineHeight(), anchor | Graphics.TOP);
        }
    }
}
