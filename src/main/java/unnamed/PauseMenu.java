package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The button over the stage-final level's result panel, in the middle of the world's play area.
 * While shown it holds the player and the world still; a tap on the play area closes the panel and
 * lets them go.
 */
public class PauseMenu extends WorldPart {
    private ResultPanel resultPanel;

    public PauseMenu(int layer) {
        setLayer(layer);
    }

    public void init() {
        setVisible(false);
    }

    public void setResultPanel(ResultPanel resultPanel) {
        this.resultPanel = resultPanel;
    }

    public void show(boolean shown) {
        setVisible(shown);
        player.setPaused(shown);
        world.setPaused(shown);
    }

    public void onPointer(PointerInput pointer) {
        if (pointer.pressed[0]
                && pointer.isInside(new int[] {left - viewX, -viewY, width - 2 * left, height}, 0)) {
            resultPanel.close();
        }
    }

    public void paint(Graphics g) {
        int x = width / 2 - viewX;
        int y = height / 2 - viewY;
        g.setColor(0xffffff);
        g.drawRect(x - 40, y - 20, 80, 40);
        g.fillTriangle(x - 8, y - 10, x - 8, y + 10, x + 10, y);
    }
}
