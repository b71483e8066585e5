package unnamed;

/**
 * A row of ground pieces, 60 wide each (sprites.txt), at the world's bottom from left on; they
 * slide sideways as LevelScreen scrolls the view and wrap around.
 */
public class GroundLayer extends BaseScreen {
    /** Both level worlds are 480 high; GameScene sets it again. */
    private int height = 480;
    private int left, offset;

    public GroundLayer(int count, int layer) {
        setLayer(layer);
        allocSlots(count);
    }

    public void loadTiles(int imageId, int animId, int anim) {
        while (spriteCount < maxSprites) {
            addSprite(imageId, animId, anim, 0, 0);
        }
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void build() {
        int span = maxSprites * 60;
        for (int i = 0; i < spriteCount; i++) {
            setPosition(i, left + ((i * 60 + offset) % span + span) % span - 60, height);
        }
    }

    public void scrollLeft(int n) {
        offset += n;
        build();
    }

    public void scrollRight(int n) {
        offset -= n;
        build();
    }
}
