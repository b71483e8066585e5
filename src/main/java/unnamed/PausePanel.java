package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The pause panel: a title and the buttons 0 resume and 1 quit. ScorePanel and MenuPanel are
 * built the same way: texts in a TextBox and a row of labelled buttons in an OptionGroup, over a
 * box in the middle of the screen.
 */
public class PausePanel extends Time {
    protected TextBox texts = new TextBox();
    protected OptionGroup buttons;
    protected int color = 0x203050;
    private int count;
    private int held = -1;

    public PausePanel(int layer) {
        setLayer(layer);
        texts.allocItems(6);
    }

    public void setupButtons() {
        addText(GameEngine.resources.getText(60), 140);
        addButtons(2);
        addLabel(61, 0);
        addLabel(62, 1);
    }

    /** Lets go of a button held when the level was left. */
    public void resetButtons() {
        held = -1;
        for (int i = 0; i < count; i++) {
            buttons.cancel(i);
        }
    }

    /** A text centred on the screen at y. */
    protected void addText(String text, int y) {
        texts.addItem(text, 0, y, 240);
    }

    /** A row of n buttons at y 230, 80 wide each and centred. */
    protected void addButtons(int n) {
        count = n;
        buttons = new OptionGroup(n, layer + 1, 0);
        for (int i = 0; i < n; i++) {
            buttons.addOption(6179, 6159, new int[] {4, 5, 6}, new int[] {x(i), 230, 80, 40}, 2, 2);
        }
    }

    /** Text id on button i. */
    protected void addLabel(int id, int i) {
        texts.addItem(GameEngine.resources.getText(id), x(i), 242, 80);
    }

    private int x(int i) {
        return 120 - count * 40 + i * 80;
    }

    /** A press on a button, held on it and let go on it clicks it. */
    public void handleInput(PointerInput in) {
        for (int i = 0; i < count; i++) {
            boolean inside = in.isInside(buttons.getBounds(i), 0);
            if (in.pressed[0] && inside) {
                held = i;
            }
            if (held == i) {
                if (in.released[0]) {
                    held = -1;
                    if (inside) {
                        buttons.click(i);
                    }
                } else if (inside) {
                    buttons.press(i);
                } else {
                    buttons.cancel(i);
                }
            }
        }
    }

    /** The clicked button, once; -1 when none. */
    public int getChoice() {
        return buttons.getChoice();
    }

    public void update() {
        buttons.update();
    }

    public void paint(Graphics g) {
        g.setColor(color);
        g.fillRect(20, 120, 200, 170);
        buttons.paint(g);
        texts.paint(g);
    }
}
