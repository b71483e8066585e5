package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A panel of the stage-final level's world: sprite set `sprite` drawn at its position and cut to
 * its size.
 */
public class HudPanel extends BaseScreen {
    private int width, height;

    public HudPanel(int sprite, int layer) {
        setLayer(layer);
        allocSlots(1);
        addSprite(sprite, sprite, 0, 0, 0);
    }

    public void setPosition(int x, int y) {
        setPosition(0, x, y);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void paint(Graphics g) {
        g.clipRect(getX(0) - viewX, getY(0) - viewY, width, height);
        super.paint(g);
        screen.resetClip(g);
    }
}
