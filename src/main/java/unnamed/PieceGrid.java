/*
 * Keeps a fixed pool of short-lived sprites. acquire claims the first free slot, or returns -1
 * when none is free, and setOffset places it. On each unpaused update, every occupied sprite is
 * moved to its offset and released on its frame pattern.
 */
package unnamed;

public class PieceGrid extends BaseScreen {
    private boolean[] occupied;
    private int[] offsetX;
    private int[] offsetY;

    public PieceGrid(int capacity, int type) {
        this.allocSlots(capacity);
        this.setLayer(type);
    }

    /**
     * Fills every slot, so it has to be called exactly once after allocSlots; a second call would
     * add past maxSprites.
     */
    public void reset() {
        for(int i = 0; i < this.maxSprites; ++i) {
            // Every sprite starts off-screen at -10, -10 and marked free; spriteCount - 1 is the
            // index of the sprite just added.
            this.addSprite(9237, 9223, 12, -10, -10);
            this.occupied[this.spriteCount - 1] = false;
            this.offsetX[this.spriteCount - 1] = 0;
            this.offsetY[this.spriteCount - 1] = 0;
        }

    }

    /**
     * The three parallel arrays are sized to the same capacity as the sprite slots, and the
     * constructor creates them before reset runs.
     */
    public void allocSlots(int capacity) {
        super.allocSlots(capacity);
        this.occupied = new boolean[capacity];
        this.offsetX = new int[capacity];
        this.offsetY = new int[capacity];
    }

    public boolean isOccupied(int i) {
        return this.occupied[i];
    }

    public int acquire(int sprite, boolean flag) {
        int index = -1;

        // A linear scan from 0, so with slots 0 and 1 taken, slot 2 is returned.
        for(int i = 0; i < this.maxSprites; ++i) {
            if (!this.occupied[i]) {
                index = i;
                this.occupied[i] = true;
                this.setAnimation(i, sprite);
                break;
            }
        }

        return index;
    }

    public void release(int i) {
        // A released sprite goes back off-screen with animation 17 before its slot is marked free.
        this.offsetX[i] = -10;
        this.offsetY[i] = -10;
        this.setAnimation(i, 17);
        this.occupied[i] = false;
    }

    public void setOffset(int i, int x, int y) {
        this.offsetX[i] = x;
        this.offsetY[i] = y;
    }

    public void update() {
        if (!this.isPaused()) {
            for(int i = 0; i < this.maxSprites; ++i) {
                if (this.occupied[i]) {
                    this.setPosition(i, this.offsetX[i], this.offsetY[i]);
                    // A sprite is released when its counter plus one is a multiple of 3; a counter
                    // of 2 gives 3, which releases it.
                    if ((this.frameCounters[i] + 1) % 3 == 0) {
                        this.release(i);
                    }
                }

                // updateSprite runs for every slot, free ones included.
                super.updateSprite(i);
            }
        }

    }
}
