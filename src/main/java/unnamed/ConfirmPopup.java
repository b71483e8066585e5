/*
 * Builds a yes/no dialog on one sprite slot. build places the panel sprite, then reads that
 * frame's zones to lay out an OptionGroup and a TextBox holding the message and one label per
 * option. build must run before load or setMessage, because those write into the TextBox it
 * creates. Key and pointer handlers move the focus and press or click options. update copies
 * OptionGroup's choice into selection, which getSelection hands out once.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A panel asking yes or no. Zones 0 and 1 of the panel's frame are its options, zone 3 its
 * message; only the focused option is enabled. Keys 15/16 move the focus, fire chooses; a tap
 * chooses the option it starts and ends on.
 */
public class ConfirmPopup extends BaseScreen {
    private static final int[] STATES = { 3, 1, 2 };

    protected int panel = 6;
    protected int count = 2;
    protected int firstLabel = 54;
    protected OptionGroup options;
    protected TextBox text;
    private int focus;
    private int selection = -1;

    public ConfirmPopup(int layer) {
        setLayer(layer);
        allocSlots(1);
    }

    public void build() {
        // The sprite must be added before the getZone calls below, which read zones of slot 0's
        // current frame; panel picks the animation, so a subclass changes the layout by setting it
        // before build.
        addSprite(6163, 6144, panel, 120, 200);
        options = new OptionGroup(count, layer, 0);
        text = new TextBox();
        text.setLayer(layer);
        text.allocItems(count + 1);
        int[] r = getZone(0, 3);
        // Item 0 is the message and option i's label is item i + 1, the numbering setMessage
        // relies on.
        text.addItem("", r[0], r[1], r[2], r[3]);
        for (int i = 0; i < count; i++) {
            r = getZone(0, i);
            options.addOption(6163, 6144, STATES, r, 0, 0);
            text.addItem("", r[0], r[1], r[2], r[3]);
        }
        setFocus(0);
    }

    /** Reads the message and the option labels. */
    public void load() {
        setMessage(GameEngine.resources.getText(53));
    }

    public void setMessage(String message) {
        text.setItemText(0, message);
        for (int i = 0; i < count; i++) {
            // Labels come from consecutive text ids starting at firstLabel, one per option.
            text.setItemText(i + 1, GameEngine.resources.getText(firstLabel + i));
        }
    }

    private void setFocus(int i) {
        focus = i;
        for (int k = 0; k < count; k++) {
            if (k == i) {
                options.enable(k);
            } else {
                options.disable(k);
            }
        }
    }

    public void onKey(KeyInput key) {
        if (key.isPressed(15) && focus > 0) {
            setFocus(focus - 1);
        } else if (key.isPressed(16) && focus < count - 1) {
            setFocus(focus + 1);
        } else if (key.isPressed(18)) {
            options.press(focus);
        }
        // This check sits outside the else-if chain, so a release is handled even in a frame where
        // the focus also moved, and it clicks the new focus.
        if (key.isReleased(18)) {
            options.click(focus);
        }
    }

    public void onPointer(PointerInput pointer) {
        for (int i = 0; i < count; i++) {
            if (pointer.isInside(options.getBounds(i), 0)) {
                if (pointer.pressed[0]) {
                    setFocus(i);
                    options.press(i);
                } else if (pointer.released[0] && i == focus) {
                    options.click(i);
                }
            }
        }
    }

    public void update() {
        super.update();
        options.update();
        int chosen = options.getChoice();
        // A frame with no choice leaves any earlier unread choice in place instead of clearing it.
        if (chosen != -1) {
            selection = chosen;
        }
    }

    /** The option chosen since the last call (0 yes, 1 no), or -1. */
    public int getSelection() {
        int s = selection;
        selection = -1;
        return s;
    }

    public void paint(Graphics g) {
        if (visible) {
            super.paint(g);
            options.paint(g);
            text.paint(g);
        }
    }
}
