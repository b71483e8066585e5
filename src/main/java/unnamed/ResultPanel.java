package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The stage-final level's result panel: a curtain over the world showing the player's points, open
 * together with its pause menu, which closes it.
 */
public class ResultPanel extends WorldPart {
    private PauseMenu pauseMenu;

    public ResultPanel(int layer) {
        setLayer(layer);
        setVisible(false);
    }

    public void setPauseMenu(PauseMenu pauseMenu) {
        this.pauseMenu = pauseMenu;
    }

    public void open() {
        setVisible(true);
        pauseMenu.show(true);
    }

    public void close() {
        setVisible(false);
        pauseMenu.show(false);
    }

    public void paint(Graphics g) {
        g.setColor(0x203040);
        g.fillRect(-viewX, -viewY, width, height);
        g.setColor(0xffffff);
        g.drawString(String.valueOf(player.getScore()), 120, 160, Graphics.TOP | Graphics.HCENTER);
    }
}
