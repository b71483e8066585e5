package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The board of one level: its map areas (type, x, y, w, h) from /levels.txt, whose lines are
 * "level type x y w h" with y counted from the board's offset (the ground line, so areas above
 * it have negative y). The areas of one type are the zones of that number (loadRects); the board
 * draws the areas of the types below `kinds`, the others are places for the level's parts.
 */
public class Label extends BaseScreen {
    private static final int[] COLORS = {0x8C6A3C, 0x3C8C5A, 0x5A3C8C, 0x8C8C8C};
    private int[][] areas;
    private int kinds, color, offsetY;

    public Label(int level, int stage, int kinds, int layer) {
        this.kinds = kinds;
        color = COLORS[stage];
        setLayer(layer);
        Vector found = new Vector();
        Vector rows = ResourceStore.readRows("/levels.txt");
        for (int i = 0; i < rows.size(); i++) {
            int[] row = (int[]) rows.elementAt(i);
            if (row.length == 6 && row[0] == level) {
                found.addElement(new int[] {row[1], row[2], row[3], row[4], row[5]});
            }
        }
        areas = new int[found.size()][];
        found.copyInto(areas);
    }

    /** The y the file's area y values count from. */
    public void setOffsetY(int y) {
        offsetY = y;
    }

    /** The number of areas on the board: no type has more. */
    public int getHeight() {
        return areas.length;
    }

    /** The areas of type zone in world coordinates, five ints each: x, y, w, h and the type. */
    public void loadRects(int i, int[] rects, int zone) {
        int k = 0;
        for (int a = 0; a < areas.length && k + 5 <= rects.length; a++) {
            if (areas[a][0] == zone) {
                rects[k] = areas[a][1];
                rects[k + 1] = areas[a][2] + offsetY;
                rects[k + 2] = areas[a][3];
                rects[k + 3] = areas[a][4];
                rects[k + 4] = zone;
                k += 5;
            }
        }
    }

    public void paint(Graphics g) {
        g.setColor(color);
        for (int a = 0; a < areas.length; a++) {
            if (areas[a][0] < kinds) {
                g.fillRect(areas[a][1] - viewX, areas[a][2] + offsetY - viewY, areas[a][3], areas[a][4]);
            }
        }
    }
}
