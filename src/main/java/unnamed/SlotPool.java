/*
 * Runs a pool of damage points aimed at the player. Each slot is idle, active or done. spawnSlot
 * claims an idle slot and gives it a position, an animation and a damage value. On each update, an
 * active slot whose point lies inside the player's zone deals its damage once, plays animation 6
 * and becomes done; a done slot is freed once its animation is 7 again. resetAll gives every slot
 * a sprite and marks it idle.
 */
package unnamed;

public class SlotPool extends BaseScreen {

    private final int STATE_IDLE = 0;
    private final int STATE_ACTIVE = 1;

    private final int STATE_DONE = 2;
    /**
     * Indexed by slot up to maxSprites but sized to collisionCount, so the two must match.
     */
    private int[] slotStates; // 0: not used
    /**
     * The damage each slot deals when it hits.
     */
    private int[] slotE;

    public SlotPool(int collisionCount, int bodyCount) {
        slotE = new int[collisionCount];
        slotStates = new int[collisionCount];
        allocSlots(collisionCount);
        setLayer(bodyCount);
    }

    public void resetAll() {
        for (int i = 0; i < maxSprites; i++) {
            addSprite(9232, 9218, 7, 0, 0);
            slotStates[i] = STATE_IDLE;
            slotE[i] = 0;
        }
    }

    public void spawnSlot(int colliArea, int posX, int posY, int E) {
        // When every slot is taken the index is -1, and the spawn is dropped without notice.
        int anyIndex = findFreeSlot();
        if (anyIndex > -1) {
            slotE[anyIndex] = E;
            setPosition(anyIndex, posX, posY);
            setAnimation(anyIndex, colliArea);
        }
    }

    public int findFreeSlot() {
        int anyIndex = -1;
        for (int i = 0; i < maxSprites; i++) {
            if (slotStates[i] == STATE_IDLE) {
                anyIndex = i;
                // Marking the slot active here reserves it before the caller fills it in.
                slotStates[i] = STATE_ACTIVE;
                break;
            }
        }
        return anyIndex;
    }

    public void releaseSlot(int slot) {
        slotStates[slot] = STATE_IDLE;
        setAnimation(slot, 7);
        setPosition(slot, 0, 0);
    }

    private void fireSlot(int slot) {
        if (slotStates[slot] == STATE_ACTIVE) {
            // if the slot position is inside this collision rect
            int[] tempModel = new int[]{getX(slot), getY(slot)};
            // Only the slot's single point is tested, not a rectangle around it.
            if (contains(tempModel,
                    player.getZone(1, 0))) {
                // apply damage
                player.damage(slotE[slot]);

                // trigger hit
                setAnimation(slot, 6);

                // The done state keeps a slot from dealing damage again while its hit animation
                // plays.
                slotStates[slot] = STATE_DONE;
            }
        }
    }

    // if hit animation is done, slot is released
    private void checkSlotDone(int slot) {
        if (animationIds[slot] == 7 && slotStates[slot] == STATE_DONE) {
            releaseSlot(slot);
        }
    }

    public void update() {
        if (isPaused()) {
            return;
        }
        // Sprites that are not active are released every frame, which also puts them back on
        // animation 7 at the origin.
        for (int slot = 0; slot < maxSprites; slot++) {
            if (isActive(slot)) {
                if (slotStates[slot] != STATE_IDLE) {
                    fireSlot(slot);
                    checkSlotDone(slot); // if done, clear the slot
                    updateSprite(slot);
                }
            } else {
                releaseSlot(slot);
            }
        }
    }
}
