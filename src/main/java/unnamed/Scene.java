package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Base of every scene. GameEngine.setScene defers init to the next frame; init builds the scene
 * (buildLevel, onEnterLevel, onResumeLevel) and update runs every frame after it. Drawn objects
 * join the scene through addLayer: each frame the scene hands them keys and pointer and updates
 * them, and Platform.paintFrame draws them by layer number after the scene's own paint.
 */
public abstract class Scene {
    /** Drawn objects, kept in layer order. */
    public Vector layers = new Vector();

    protected Platform host = GameEngine.canvas;
    protected ResourceStore resources = GameEngine.resources;
    protected KeyInput keys = KeyInput.getInstance();
    protected PointerInput input = PointerInput.getInstance();

    /** Set when the scene is left or paused; the rest of that frame's update is skipped. */
    protected boolean finished;

    /** The menu action chosen this frame, handed to onSelect. */
    protected int action = -1;

    /**
     * The scene table: 1 and 10 are the level LevelLayout.currentLevel, 12 the menu, 13 the
     * upgrade shop.
     */
    public static void switchTo(short id) {
        Scene next = null;
        switch (id) {
        }
        if (GameEngine.scene != null) {
            GameEngine.scene.finished = true;
            GameEngine.scene.destroy();
        }
        GameEngine.getInstance().setScene(next);
    }

    public void init() {
        buildLevel();
        onEnterLevel();
        onResumeLevel();
        for (int i = 0; i < layers.size(); i++) {
            ((Time) layers.elementAt(i)).refreshUi();
        }
    }

    protected void buildLevel() {
    }

    protected void onEnterLevel() {
    }

    protected void onResumeLevel() {
    }

    protected void onSelect() {
    }

    /** Adds a drawn object after every object of the same or a lower layer, and builds it. */
    public void addLayer(Time item) {
        int at = layers.size();
        while (at > 0 && ((Time) layers.elementAt(at - 1)).getLayer() > item.getLayer()) {
            at--;
        }
        layers.insertElementAt(item, at);
        item.buildScreen();
    }

    public void update() {
        for (int i = 0; i < layers.size() && !finished; i++) {
            Time item = (Time) layers.elementAt(i);
            if (item.isVisible() && !item.isPaused()) {
                item.onKey(keys);
                item.onPointer(input);
            }
            item.update();
        }
    }

    protected void paint(Graphics g) {
    }

    public void pause() {
        finished = true;
    }

    public void resume() {
        finished = false;
    }

    public void hide() {
    }

    public void destroy() {
        layers.removeAllElements();
    }
}
