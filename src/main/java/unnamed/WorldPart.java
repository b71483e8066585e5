package unnamed;

/**
 * A part of the stage-final level's world: it knows the world's play area (from left to
 * width - left, 0 to height), the player's unit and the world container that holds it.
 */
public class WorldPart extends BaseScreen {
    protected int left, width, height;
    protected HudLayer world;

    public void setLeft(int left) {
        this.left = left;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setUnit(PlayerUnit unit) {
        attachPointer(unit);
    }

    public void setScreen(HudLayer world) {
        this.world = world;
    }
}
