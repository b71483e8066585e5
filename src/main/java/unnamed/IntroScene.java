/*
 * Builds a menu screen from a background object, a panel object, a three-button OptionGroup one
 * layer above and a TextBox panel two layers above, and paints them in that stacking order.
 * initMenu and createPanel must both run before paint or update, because those methods use the
 * button group and panel without null checks.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class IntroScene extends BaseScreen {

    private OptionGroup menuButtons;
    private TextBox panel;

    private int[] cellRow;
    private int cellCount;

    private boolean pressed;

    /**
     * Creates the screen on the given layer.
     * @param layer draw layer of the screen.
     */
    public IntroScene(int layer) {
        setLayer(layer);
        allocSlots(3);
        pressed = false;
    }

    /**
     * Adds the background objects and the menu buttons.
     */
    public void initMenu(int panelBank, int panelSprite) {
        addSprite(6164, 6145, 0, 120, 200);
        // cellRow is box 3 of the background object just added, and cellCount records the object
        // count after it.
        cellRow = getZone(spriteCount - 1, 3);
        cellCount = spriteCount;

        addSprite(panelBank, panelSprite, 0, 120, 200);
        menuButtons = new OptionGroup(1, getLayer() + 1, 0);

        int[] labels = new int[3];
        labels[0] = 21;
        labels[1] = 19;
        labels[2] = 20;
        int[] geo = new int[4];
        geo[0] = 0;
        geo[1] = 0;
        geo[2] = 240;
        geo[3] = 400;
        menuButtons.addOption(6162, 9217, labels, geo, 2, 2);
    }

    /** Creates the overlay text panel. */
    public void createPanel() {
        panel = new TextBox();
        panel.allocItems(4);
        panel.setLayer(getLayer() + 2);
        panel.setItemLayer(0, 0);
    }

    /** Paints the screen, then the menu buttons and the panel on top. */
    public void paint(Graphics g) {
        super.paint(g);

        menuButtons.paint(g);
        panel.paint(g);
    }

    /** Tracks a pointer press, drag and release on the first menu button. */
    public void handleInput(PointerInput in) {
        // A press latches only when it starts inside button 0. While the pointer is held, the
        // button shows pressed or cancelled as it moves in or out. Release selects the button only
        // if the pointer is still inside, so dragging off and letting go selects nothing.
        if (in.pressed[0] && !pressed && in.isInside(menuButtons.getBounds(0), 0)) {
            pressed = true;
        }

        if (pressed) {
            if (in.held[0]) {
                if (in.isInside(menuButtons.getBounds(0), 0)) {
                    menuButtons.press(0);
                } else {
                    menuButtons.cancel(0);
                }
            } else if (in.released[0]) {
                pressed = false;
                if (in.isInside(menuButtons.getBounds(0), 0)) {
                    menuButtons.click(0);
                }
            }
        }
    }

    /** @return the active option index (see {@link OptionGroup}). */
    public int getSelected() {
        return menuButtons.getChoice();
    }

    public void update() {
        super.update();
        menuButtons.update();

        panel.updateAll();
    }

}
