package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base of every drawn object: the layer it is drawn on, whether it shows, whether it is paused,
 * and the canvas it draws on. The scene updates and paints its objects through these members.
 */
public class Time {
    /** Milliseconds the last frame took; set by Platform once per frame. */
    public static int frameTime;

    protected Platform screen = GameEngine.canvas;
    protected int layer;
    protected boolean visible = true;
    protected boolean paused;
    protected boolean enabled = true;

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public int getLayer() {
        return layer;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Called once when the scene adds the object. */
    public void buildScreen() {
    }

    /** Called after the scene has been built, and again whenever the object must redraw its state. */
    public void refreshUi() {
    }

    public void onKey(KeyInput keys) {
    }

    public void onPointer(PointerInput pointer) {
    }

    public void update() {
    }

    public void paint(Graphics g) {
    }
}
