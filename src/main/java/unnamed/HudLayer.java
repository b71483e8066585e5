package unnamed;

import java.util.Vector;

/**
 * The level's world container: it holds the level's parts (the PlayerModel among them) and tells
 * the level when it is finished (won) or defeated. A framed world keeps a 300-wide play area in
 * its middle; getLeft is that area's left edge.
 */
public class HudLayer extends BaseScreen {
    private Vector children = new Vector();
    private int width, height, left, theme;
    private boolean framed, finished, defeated;

    public HudLayer(int width, int height, int layer, boolean framed) {
        this.width = width;
        this.height = height;
        this.framed = framed;
        setLayer(layer);
    }

    public void prepare() {
        left = framed ? (width - 300) / 2 : 0;
    }

    public void addChild(Time child) {
        children.addElement(child);
    }

    public void addOverlay(Time child) {
        addChild(child);
    }

    public int getLeft() {
        return left;
    }

    public int getHeight() {
        return height;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setDefeated(boolean defeated) {
        this.defeated = defeated;
    }

    /** Defeated when told so or when the player's health has run out. */
    public boolean isDefeated() {
        for (int i = 0; i < children.size(); i++) {
            Object c = children.elementAt(i);
            if (c instanceof PlayerModel && ((PlayerModel) c).value <= 0) {
                return true;
            }
        }
        return defeated;
    }
}
