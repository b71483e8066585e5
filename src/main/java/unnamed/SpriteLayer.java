package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base of the enemy rows: sprite slots with a state, a state timer, a home and a roam range.
 * Each update runs every used slot's state step (0 idle, 1 wander, 2 chase, 3 flee, 4 attack,
 * 5 dead, 7 a triggered animation that leads to the attack, 12 the cool-down after an attack),
 * its timers, the player check and its animation, and lets the spawner bring killed units back;
 * a unit the player runs into is killed.
 */
public abstract class SpriteLayer extends BaseScreen {
    protected int maxSlots;
    protected boolean[] slotFree;
    protected boolean[] stateChanged;
    protected boolean[] slotVisible;
    protected int[] states;
    protected int[] stateTimers;
    protected int[] depths;
    protected int[] spriteModes;
    protected int[] effectIds;
    protected int[] spawnPointOf;
    protected int detectRange;
    protected PieceGrid effectPool;
    protected CardRow cardRow;
    protected WaveSpawner spawner;
    protected int[][] spawnPoints;
    private int[] halfWidths;
    private int[][] homes;

    public SpriteLayer(int slotCount, int layer) {
        allocSlots(slotCount);
        setLayer(layer);
        maxSlots = slotCount;
        slotFree = new boolean[slotCount];
        stateChanged = new boolean[slotCount];
        slotVisible = new boolean[slotCount];
        states = new int[slotCount];
        stateTimers = new int[slotCount];
        depths = new int[slotCount];
        spriteModes = new int[slotCount];
        effectIds = new int[slotCount];
        spawnPointOf = new int[slotCount];
        halfWidths = new int[slotCount];
        homes = new int[slotCount][2];
    }

    public void attachEffectPool(PieceGrid effectPool) {
        this.effectPool = effectPool;
    }

    public void attachCardRow(CardRow cardRow) {
        this.cardRow = cardRow;
    }

    public void setDetectRange(int range) {
        detectRange = range;
    }

    public int getHalfHeight(int i) {
        return SpriteBank.entries[banks[i]].images[frameOf(i)].height / 2;
    }

    public void setHalfWidth(int i, int w) {
        halfWidths[i] = w;
    }

    public int getRoamRange(int i) {
        return halfWidths[i];
    }

    public void setHome(int i, int x, int y) {
        homes[i][0] = x;
        homes[i][1] = y;
    }

    public int[] getHome(int i) {
        return homes[i];
    }

    /** Plays a one-shot animation (state 7); once it has played the slot attacks (state 4). */
    public void triggerAnimation(int i, int anim) {
        setAnimation(i, anim);
        states[i] = 7;
    }

    /** WaveSpawner's respawn at spawn point id. */
    public void spawn(int id, int extra) {
        spawnFromPoint(id, extra);
    }

    public abstract void spawnFromPoint(int index, int depth);

    protected abstract void checkPlayerNear(int i);

    protected abstract void onIdle(int i);

    protected abstract void onWander(int i);

    protected abstract void updateChase(int i);

    protected abstract void updateFlee(int i);

    protected abstract void updateAttack(int i);

    protected abstract void onHit(int i);

    /** Idle ends with its timer in wander. */
    protected void updateTimers(int i) {
        if (states[i] == 0 && stateTimers[i] <= 0) {
            states[i] = 1;
            stateChanged[i] = true;
        }
    }

    /** Plays the dying animation 2, then removes the slot. */
    protected void updateDead(int i) {
        if (animationIds[i] != 2) {
            setAnimation(i, 2);
        } else if (!isActive(i)) {
            onRemove(i);
        }
    }

    protected void onRemove(int i) {
        releaseSlot(i);
    }

    protected void releaseSlot(int i) {
        slotFree[i] = true;
        slotVisible[i] = false;
    }

    /** Called on every update of a used slot, after its state step. */
    public void onSlotFreed(int i) {
    }

    public void update() {
        if (isPaused()) {
            return;
        }
        spawner.tick(Time.frameTime);
        for (int i = 0; i < spriteCount; i++) {
            if (slotFree[i]) {
                continue;
            }
            // A unit the player runs into is killed, as a hero is hit.
            if (states[i] != 5 && contains(new int[] {getX(i), getY(i)}, player.getZone(1, 0))) {
                states[i] = 5;
                stateChanged[i] = true;
            }
            switch (states[i]) {
                case 0:
                case 1:
                    // Idle shows animation 0, wander animation 1.
                    if (stateChanged[i]) {
                        setAnimation(i, states[i]);
                        stateChanged[i] = false;
                    }
                    if (states[i] == 0) {
                        onIdle(i);
                    } else {
                        onWander(i);
                    }
                    break;
                case 2:
                    updateChase(i);
                    break;
                case 3:
                    updateFlee(i);
                    break;
                case 4:
                    updateAttack(i);
                    break;
                case 5:
                    updateDead(i);
                    break;
                case 7:
                    if (!isActive(i)) {
                        states[i] = 4;
                    }
                    break;
                case 12:
                    onHit(i);
                    break;
            }
            updateTimers(i);
            checkPlayerNear(i);
            updateSprite(i);
            onSlotFreed(i);
        }
    }

    public void paint(Graphics g) {
        for (int i = 0; i < spriteCount; i++) {
            if (slotVisible[i]) {
                SpriteBank.entries[banks[i]].drawFrame(g, frameOf(i), getX(i) - viewX, getY(i) - viewY, facingLeft[i]);
            }
        }
    }
}
