package unnamed;

/** The defeat panel: a title and the one button 0 quit. */
public class MenuPanel extends PausePanel {

    public MenuPanel(int layer) {
        super(layer);
    }

    public void setupMenu() {
        addText(GameEngine.resources.getText(68), 140);
        addButtons(1);
        addLabel(62, 0);
    }
}
