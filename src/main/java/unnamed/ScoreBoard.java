package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Counts the targets the player collects on the play field against the field's whole count, with
 * a clock: all of them in time clears the level (the hud layer finishes), a clock run out loses
 * it; the clock stands while the world is held. Draws the edges of the world's play area, and the
 * count and the seconds left at the top left of the view.
 */
public class ScoreBoard extends WorldPart {
    private int count, goal, timeLeft;

    public ScoreBoard(int layer) {
        setLayer(layer);
    }

    public void init() {
        count = 0;
        timeLeft = 60000;
    }

    /** The field's targets are the goal, and the field acts on this board's player. */
    public void setPlayField(PlayField field) {
        goal = field.spriteCount - 1;
        field.attachPointer(player);
    }

    public void collect() {
        count++;
        player.addScore(10);
        if (count == goal) world.setFinished(true);
    }

    public void update() {
        if (isPaused() || world.isPaused() || count == goal || timeLeft <= 0) return;
        timeLeft -= frameTime;
        if (timeLeft <= 0) world.setDefeated(true);
    }

    public void paint(Graphics g) {
        g.setColor(0xffffff);
        g.drawLine(left - viewX, -viewY, left - viewX, height - viewY);
        g.drawLine(width - left - viewX, -viewY, width - left - viewX, height - viewY);
        g.drawString(count + "/" + goal + "  " + (timeLeft + 999) / 1000, 4, 14, Graphics.TOP | Graphics.LEFT);
    }
}
