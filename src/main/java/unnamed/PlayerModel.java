package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The player's state in a level: health (value), speed in pixels a second and the level's theme.
 * Draws the health bar at x, y on the screen in the theme's colour.
 */
public class PlayerModel extends Time {
    private static final int[] COLORS = {0x30c030, 0xe0a020, 0x3080e0, 0xc040c0};
    int theme;
    int value;
    int speed;
    private int x, y;

    public PlayerModel(int layer, int theme) {
        setLayer(layer);
        this.theme = theme;
        reset();
    }

    /** Full health (100) and the normal speed. */
    public void reset() {
        value = 100;
        speed = 100;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void paint(Graphics g) {
        g.setColor(0x602020);
        g.fillRect(x + 4, y + 4, 100, 6);
        g.setColor(COLORS[theme]);
        g.fillRect(x + 4, y + 4, Math.max(value, 0), 6);
    }
}
