package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The button over the stage-final level's result panel. While shown it holds the player and the
 * world still; a tap on it closes the panel and lets them go.
 */
public class PauseMenu extends BaseScreen {
    private HudLayer screen;
    private ResultPanel resultPanel;

    public PauseMenu(int layer) {
        setLayer(layer);
    }

    public void setLeft(int left) {
    }

    public void setWidth(int width) {
    }

    public void setHeight(int height) {
    }

    public void init() {
        setVisible(false);
    }

    public void setUnit(PlayerUnit unit) {
        attachPointer(unit);
    }

    public void setScreen(HudLayer screen) {
        this.screen = screen;
    }

    public void setResultPanel(ResultPanel resultPanel) {
        this.resultPanel = resultPanel;
    }

    public void show(boolean shown) {
        setVisible(shown);
        player.setPaused(shown);
        screen.setPaused(shown);
    }

    public void onPointer(PointerInput pointer) {
        if (pointer.pressed[0]) resultPanel.close();
    }

    public void paint(Graphics g) {
        g.setColor(0xffffff);
        g.drawRect(80, 240, 80, 40);
        g.fillTriangle(112, 250, 112, 270, 130, 260);
    }
}
