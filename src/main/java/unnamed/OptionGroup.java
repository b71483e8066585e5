package unnamed;

/**
 * A group of buttons. Each button is a sprite with three state animations (normal, pressed,
 * disabled); zone 0 of its frame is where it is tapped. The caller presses, cancels and clicks
 * buttons from its own key and pointer handling; getChoice hands out the last click once.
 */
public class OptionGroup extends BaseScreen {
    private int offsetX;
    private int[][] states;
    private int choice = -1;

    /** Room for count buttons on the given layer, shifted right by x. */
    public OptionGroup(int count, int layer, int x) {
        allocSlots(count);
        setLayer(layer);
        offsetX = x;
        states = new int[count][];
    }

    /**
     * Adds a button of set (imageId, animId) showing stateAnims[0]. Its anchor is placed in rect
     * (x, y, width, height) at 1/alignX of the width and 1/alignY of the height (0: the left or
     * top edge, 2: the centre).
     */
    public void addOption(int imageId, int animId, int[] stateAnims, int[] rect, int alignX, int alignY) {
        states[spriteCount] = stateAnims;
        addSprite(imageId, animId, stateAnims[0],
                offsetX + rect[0] + (alignX > 0 ? rect[2] / alignX : 0),
                rect[1] + (alignY > 0 ? rect[3] / alignY : 0));
    }

    /** Zone 0 of button i: the area that presses it. */
    public int[] getBounds(int i) {
        return getZone(i, 0);
    }

    private void show(int i, int state) {
        if (animationIds[i] != states[i][state]) {
            setAnimation(i, states[i][state]);
        }
    }

    public void press(int i) {
        show(i, 1);
    }

    public void cancel(int i) {
        show(i, 0);
    }

    public void click(int i) {
        show(i, 0);
        choice = i;
    }

    public void enable(int i) {
        show(i, 0);
    }

    public void disable(int i) {
        show(i, 2);
    }

    /** The button clicked since the last call, or -1. */
    public int getChoice() {
        int c = choice;
        choice = -1;
        return c;
    }
}
