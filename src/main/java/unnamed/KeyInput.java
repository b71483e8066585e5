package unnamed;

/**
 * The game's keys: 14 up, 15 left, 16 right, 17 down, 18 fire. Platform queues key events as they
 * come; poll, once per frame, turns them into this frame's pressed and released edges.
 */
public class KeyInput {
    private static KeyInput instance;

    private boolean[] down = new boolean[19];
    private boolean[] pressed = new boolean[19];
    private boolean[] released = new boolean[19];
    private boolean[] pendingPress = new boolean[19];
    private boolean[] pendingRelease = new boolean[19];

    public static KeyInput getInstance() {
        if (instance == null) {
            instance = new KeyInput();
        }
        return instance;
    }

    public synchronized void onKey(int code, boolean isDown) {
        if (isDown) {
            pendingPress[code] = true;
        } else {
            pendingRelease[code] = true;
        }
    }

    public synchronized void poll() {
        for (int i = 0; i < down.length; i++) {
            pressed[i] = pendingPress[i];
            released[i] = pendingRelease[i];
            if (pressed[i]) down[i] = true;
            if (released[i]) down[i] = false;
            pendingPress[i] = false;
            pendingRelease[i] = false;
        }
    }

    /** True in the frame the key went down. */
    public boolean isPressed(int code) {
        return pressed[code];
    }

    /** True in the frame the key came up. */
    public boolean isReleased(int code) {
        return released[code];
    }
}
