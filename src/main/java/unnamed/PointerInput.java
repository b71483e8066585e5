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

    /**
     * A tap whose press and release both came since the last frame is a press in this frame and a
     * release in the next, so a widget always sees the press first.
     */
    public synchronized void poll() {
        boolean tap = pendingPress && pendingRelease;
        pressed[0] = pendingPress;
        dragged[0] = pendingDrag && !pendingRelease;
        released[0] = pendingRelease && !tap;
        x[0] = pendingX;
        y[0] = pendingY;
        if (pendingPress) held[0] = true;
        if (released[0]) held[0] = false;
        pendingPress = false;
        pendingDrag = false;
        pendingRelease = tap;
    }

    public int getX(int pointer) {
        return x[pointer];
    }

    public int getY(int pointer) {
        return y[pointer];
    }

    // TextBox's drag, scroll and anchor state
    private int[] dragY = new int[1];
    private int[] dragRange = new int[3];
    private int scroll;
    private int[][] anchors = new int[4][];

    /** Drops this frame's edges and the held state, so a touch in progress counts no more. */
    public void resetState() {
        pressed[0] = held[0] = released[0] = dragged[0] = false;
    }

    public void resetScroll() {
        scroll = 0;
    }

    /** A drag of pointer p starts from where it is now. */
    public void resetDrag(int p) {
        dragY[p] = y[p];
    }

    /** The text dragged by pointer p starts at y origin and moves between offsets top and bottom. */
    public void setDragRange(int p, int origin, int top, int bottom) {
        dragRange[0] = origin;
        dragRange[1] = top;
        dragRange[2] = bottom;
    }

    public void setTopAnchor(int[] rect) {
        anchors[0] = rect;
    }

    public void setBottomAnchor(int[] rect) {
        anchors[1] = rect;
    }

    public void setLeftAnchor(int[] rect) {
        anchors[2] = rect;
    }

    public void setRightAnchor(int[] rect) {
        anchors[3] = rect;
    }

    /** The anchor (0 top, 1 bottom, 2 left, 3 right) pointer p is over, or -1. */
    public int getCellAt(int p) {
        for (int k = 0; k < 4; k++) {
            if (anchors[k] != null && isInside(anchors[k], p)) {
                return k;
            }
        }
        return -1;
    }

    /** The anchor pointer p went down on this frame, or -1. */
    public int getHitIndex(int p) {
        return pressed[p] ? getCellAt(p) : -1;
    }

    /** rect is x, y, width, height. */
    public boolean isInside(int[] rect, int pointer) {
        return BaseScreen.contains(new int[] {x[pointer], y[pointer]}, rect);
    }
}
