package unnamed;

/**
 * Touch state per pointer. Platform queues pointer events as they come; poll, once per frame,
 * turns them into this frame's pressed, dragged and released edges and the held state.
 */
public class PointerInput {
    private static PointerInput instance;

    public boolean[] pressed = new boolean[1];
    public boolean[] held = new boolean[1];
    public boolean[] released = new boolean[1];
    public boolean[] dragged = new boolean[1];

    private int[] x = new int[1];
    private int[] y = new int[1];
    private boolean pendingPress, pendingDrag, pendingRelease;
    private int pendingX, pendingY;

    public static PointerInput getInstance() {
        if (instance == null) {
            instance = new PointerInput();
        }
        return instance;
    }

    /** kind 0 press, 1 drag, 2 release; x and y on the 240x400 area. */
    public synchronized void onPointer(int px, int py, int kind) {
        pendingX = px;
        pendingY = py;
        if (kind == 0) {
            pendingPress = true;
        } else if (kind == 1) {
            pendingDrag = true;
        } else {
            pendingRelease = true;
        }
    }

    public synchronized void poll() {
        pressed[0] = pendingPress;
        dragged[0] = pendingDrag && !pendingRelease;
        released[0] = pendingRelease;
        x[0] = pendingX;
        y[0] = pendingY;
        if (pendingPress) held[0] = true;
        if (pendingRelease) held[0] = false;
        pendingPress = false;
        pendingDrag = false;
        pendingRelease = false;
    }

    public int getX(int pointer) {
        return x[pointer];
    }

    public int getY(int pointer) {
        return y[pointer];
    }

    /** rect is x, y, width, height. */
    public boolean isInside(int[] rect, int pointer) {
        return x[pointer] >= rect[0] && x[pointer] < rect[0] + rect[2]
                && y[pointer] >= rect[1] && y[pointer] < rect[1] + rect[3];
    }
}
