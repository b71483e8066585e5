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

    /** The header: a button group whose clicks become action. */
    protected OptionGroup backdrop;
    /** The scene's sprite menu. */
    protected BaseScreen menu;
    /** The header button the pointer went down on, or -1. */
    private int pressedButton = -1;

    /**
     * The scene table: 1 and 10 are the level LevelLayout.currentLevel, 12 the menu, 13 the
     * upgrade shop.
     */
    public static void switchTo(short id) {
        Scene next = null;
        switch (id) {
        case 1:
        case 10:
            int l = LevelLayout.currentLevel;
            next = l == 3 || l == 10 || l == 18 || l == 26 ? new LevelScreen2() : new GameScene();
            break;
        case 12: next = new MenuScreen(); break;
        case 13: next = new ShopScene(); break;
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

    /** Makes the header: room for count buttons on layer, shifted right by x. */
    protected void setup(int layer, int count, int x) {
        backdrop = new OptionGroup(count, layer, x);
    }

    /** Adds a header button of set (imageId, animId) with its three state animations, laid out on the screen's centre. */
    protected void loadHeader(int imageId, int animId, int[] stateAnims) {
        backdrop.addOption(imageId, animId, stateAnims, new int[] {0, 0, 240, 400}, 2, 2);
    }

    /**
     * Runs the header each frame: pointer presses a button it goes down on, cancels it when dragged
     * off and clicks it when let go inside; the fire key presses and clicks button 0. A click
     * becomes action and onSelect runs. scene is the id of the scene showing the header.
     */
    protected void handleMenu(int pointer, int scene) {
        if (input.pressed[pointer]) {
            for (int i = 0; i < backdrop.spriteCount; i++) {
                if (input.isInside(backdrop.getBounds(i), pointer)) pressedButton = i;
            }
        }
        if (pressedButton >= 0) {
            boolean inside = input.isInside(backdrop.getBounds(pressedButton), pointer);
            if (inside && input.released[pointer]) {
                backdrop.click(pressedButton);
            } else if (inside && input.held[pointer]) {
                backdrop.press(pressedButton);
            } else {
                backdrop.cancel(pressedButton);
            }
            if (!input.held[pointer]) pressedButton = -1;
        }
        if (keys.isPressed(18)) backdrop.press(0);
        if (keys.isReleased(18)) backdrop.click(0);
        action = backdrop.getChoice();
        if (action >= 0) onSelect();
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
