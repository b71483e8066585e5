package unnamed;

/**
 * The strip of tiles along the world's bottom, 60 wide each (sprites.txt). Zone 0 of a tile is
 * the whole tile, zone 1 its ground, where the player's feet may not go.
 */
public class TileLayer extends BaseScreen {
    private int height;

    public TileLayer(int width, int height, int layer) {
        this.height = height;
        setLayer(layer);
        allocSlots(width / 60 + 1);
    }

    public void loadTiles(int imageId, int animId, int anim) {
        while (spriteCount < maxSprites) {
            addSprite(imageId, animId, anim, spriteCount * 60, height);
        }
    }

    /** Every tile shows animation anim. */
    public void setTile(int anim) {
        for (int i = 0; i < spriteCount; i++) {
            setAnimation(i, anim);
        }
    }

    public int getHeight() {
        return getZone(0, 0)[3];
    }

    public int groundHeight() {
        return getZone(0, 1)[3];
    }
}
