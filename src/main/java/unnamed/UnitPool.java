package unnamed;

/**
 * Base of the heroes: each hero slot runs one state handler per frame, then its animation. The
 * slot after the heroes is the marker, only animated. States: 0 idle (onIdle), 1 attack over:
 * cool down, 2 and 3 patrol left and right (onApproach, onLeave), 4 hit (onHit), 6 plan an attack
 * (onRetreat), 7 take the target (onTarget), 8 held by a partner, 9 stagger (onSkill), 10 recover
 * (onSkillAlt), 11 finish (onAttack), 12 attack (onEffect), 13 move (onMove), 14 back to the post
 * (onState), 15 hold the target (onRelease). In states 0, 2 and 3 a hero the player runs into is
 * hit, and a hero cooled down plans an attack when the player comes within its range.
 */
public class UnitPool extends BaseScreen {
    protected int[] states;
    protected int[] previousStates;
    protected boolean[] enteringState;
    /** The state onAttack leads to once its animation has ended. */
    protected int[] phases;
    protected int[] types;
    protected int[] cooldowns;
    protected int[] health;
    protected int[] attackPower;
    protected int[] attackSpeed;
    /** The attack effect piece shown over the hero, -1 for none. */
    protected int[] effectIds;
    protected boolean[] attackReady;
    protected boolean[] disabled;
    private int[] homeX, homeY, jobX, jobY;
    private int range;

    protected int attackCooldown;
    protected int skillCooldown;
    protected int hitOffset;
    /** Spawn rectangles, five ints each: x, y, width, height, value. */
    protected int[] spawnArea;
    protected SeekerGroup bulletPool;
    protected PieceGrid effectPool;

    /** The linked pool whose hero targetIndex this pool's heroes take, holding it at the marker. */
    protected UnitPool markerPool;
    protected int targetIndex;
    protected int markerIndex;
    protected boolean targetLocked;

    public UnitPool(int count, int layer) {
        int n = count + 1;
        allocSlots(n);
        setLayer(layer);
        states = new int[n];
        previousStates = new int[n];
        enteringState = new boolean[n];
        phases = new int[n];
        types = new int[n];
        cooldowns = new int[n];
        health = new int[n];
        attackPower = new int[n];
        attackSpeed = new int[n];
        effectIds = new int[n];
        attackReady = new boolean[n];
        disabled = new boolean[n];
        homeX = new int[n];
        homeY = new int[n];
        jobX = new int[n];
        jobY = new int[n];
        for (int i = 0; i < n; i++) {
            disabled[i] = true;
            effectIds[i] = -1;
        }
    }

    public void attachLayer(Layer areas) {
        spawnArea = new int[areas.size()];
        for (int i = 0; i < spawnArea.length; i++) {
            spawnArea[i] = ((Integer) areas.itemAt(i)).intValue();
        }
    }

    public void setY(int groundY) {
        hitOffset = groundY;
    }

    public void attachSeekers(SeekerGroup seekers) {
        bulletPool = seekers;
    }

    public void attachEffectPool(PieceGrid grid) {
        effectPool = grid;
    }

    /** Takes as partner the next linked pool after this one. */
    public void linkWith(UnitPool a, UnitPool b, UnitPool c, UnitPool d) {
        UnitPool[] pools = {a, b, c, d};
        int self = 0;
        while (pools[self] != this) {
            self++;
        }
        for (int k = 1; k < 4 && markerPool == null; k++) {
            markerPool = pools[(self + k) % 4];
        }
        targetIndex = 0;
    }

    /** Adds a hero at x, y; that point is its post. */
    public void spawnSprite(int imageId, int animId, int anim, int x, int y) {
        addSprite(imageId, animId, anim, x, y);
        int i = spriteCount - 1;
        disabled[i] = false;
        setAnchor(i, x, y);
        jobX[i] = x;
        jobY[i] = y;
    }

    /** Puts the marker after the heroes, in their sprite set, out of sight. */
    public void sortLayers() {
        markerIndex = spriteCount++;
        banks[markerIndex] = banks[markerIndex - 1];
        setAnimation(markerIndex, 0);
        setPosition(markerIndex, -100, -100);
    }

    public int spriteWidth(int i) {
        return getZone(i, 0)[2];
    }

    public int spriteHeight(int i) {
        return getZone(i, 0)[3];
    }

    public void setBarLength(int length) {
        range = length;
    }

    public int jobRange(int i) {
        return range;
    }

    public int[] jobPosition(int i) {
        return new int[] {jobX[i], jobY[i]};
    }

    public int[] homePosition(int i) {
        return new int[] {homeX[i], homeY[i]};
    }

    public void setAnchor(int i, int x, int y) {
        homeX[i] = x;
        homeY[i] = y;
    }

    public void setHealth(int i, int value) {
        health[i] = value;
    }

    public void setState(int i, int state) {
        previousStates[i] = states[i];
        states[i] = state;
        enteringState[i] = true;
    }

    public int[] targetPosition(int i, int target) {
        return new int[] {markerPool.getX(target), markerPool.getY(target)};
    }

    /** Shows the hit effect at x, y. */
    protected void showHit(int i, int x, int y) {
        int piece = effectPool.acquire(12, facingLeft[i]);
        if (piece >= 0) {
            effectPool.setOffset(piece, x, y);
        }
    }

    /** Plays slot i's animation only. */
    public void animateSprite(int i) {
        super.updateSprite(i);
    }

    /** One frame of hero i: the hit and attack rules, its state handler, then its animation. */
    public void updateSprite(int i) {
        cooldowns[i] -= Time.frameTime;
        if (effectIds[i] >= 0) {
            effectPool.setOffset(effectIds[i], getX(i), getY(i) - spriteHeight(i) / 2);
            if (!effectPool.isOccupied(effectIds[i])) {
                effectIds[i] = -1;
            }
        }
        int s = states[i];
        if (s == 0 || s == 2 || s == 3) {
            int px = player.getX(1);
            int py = player.getY(1);
            if (contains(new int[] {getX(i), getY(i)}, player.getZone(1, 0))) {
                setState(i, 4);
            } else if (cooldowns[i] <= 0 && effectIds[i] == -1
                    && px >= getX(i) - range && px <= getX(i) + range
                    && py >= getY(i) - range && py <= getY(i) + range) {
                setState(i, 6);
            }
        }
        switch (states[i]) {
            case 0: onIdle(i); break;
            case 1: cooldowns[i] = attackCooldown; setState(i, 0); break;
            case 2: onApproach(i); break;
            case 3: onLeave(i); break;
            case 4: onHit(i); break;
            case 6: onRetreat(i); break;
            case 7: onTarget(i); break;
            case 9: onSkill(i); break;
            case 10: onSkillAlt(i); break;
            case 11: onAttack(i); break;
            case 12: onEffect(i); break;
            case 13: onMove(i); break;
            case 14: onState(i); break;
            case 15: onRelease(i); break;
        }
        super.updateSprite(i);
    }

    protected void onIdle(int i) {
    }

    /** Once the hit animation has ended the hero staggers. */
    protected void onHit(int i) {
        enteringState[i] = false;
        if (!isActive(i)) {
            setState(i, 9);
        }
    }

    protected void onApproach(int i) {
    }

    protected void onLeave(int i) {
    }

    protected void onState(int i) {
        enteringState[i] = false;
    }

    protected void onMove(int i) {
    }

    protected void onAttack(int i) {
        enteringState[i] = false;
        if (!isActive(i)) {
            setState(i, phases[i]);
        }
    }

    protected void onTarget(int i) {
    }

    protected void onRelease(int i) {
    }

    protected void onSkill(int i) {
        enteringState[i] = false;
    }

    protected void onSkillAlt(int i) {
        enteringState[i] = false;
    }

    protected void onEffect(int i) {
    }

    protected void onRetreat(int i) {
    }
}
