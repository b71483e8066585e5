package unnamed;

/**
 * Hands out the places of one area type of a board (a Label, or any group whose slot 0 frame has
 * zones of that number) as a Layer of Integers, five a place: x, y, w, h and value.
 */
public class ParticleLayer {
    private int[] rects;
    private Layer layer = new Layer();
    private Layer overlay = new Layer();

    public ParticleLayer() {
        this(32);
    }

    /** capacity: the most places one type can have. */
    public ParticleLayer(int capacity) {
        rects = new int[capacity * 5];
    }

    public void clear() {
        layer = new Layer();
        overlay = new Layer();
    }

    /** Takes the places of area type `type` of the board instead of the ones taken before. */
    public void attach(BaseScreen board, int type) {
        clear();
        for (int k = 2; k < rects.length; k += 5) {
            rects[k] = -1;
        }
        board.loadRects(0, rects, type);
        for (int k = 0; k < rects.length && rects[k - k % 5 + 2] >= 0; k++) {
            layer.addItem(new Integer(rects[k]));
            if (k % 5 < 4) {
                overlay.addItem(new Integer(rects[k]));
            }
        }
    }

    public Layer getLayer() {
        return layer;
    }

    /** The same places as four ints each (x, y, w, h), one after another. */
    public Layer getOverlay() {
        return overlay;
    }

    /** How many places were taken. */
    public int getWidth() {
        return layer.size() / 5;
    }
}
