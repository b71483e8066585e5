/*
 * Runs one hero through ActorGroup's state machine, overriding the per-state handlers with this
 * hero's animation numbers and transitions. Stats come from row 3 of LevelLayout.heroStats. A
 * timer moves the hero between the bottom centres of two rectangles in spawnArea, entries 0-3 and
 * 4-7. An attack is armed in onPlan and fired as a seeker in onStrike.
 */
package unnamed;

/**
 * Hero type D actor: on a timer it switches between the two areas of its
 * spawn rectangle.
 */
public class HeroDActor extends ActorGroup {

    private int threshold;
    private int[] timers;
    private boolean[] toggled;

    public HeroDActor(int depth, int capacity) {
        // Columns 2 and 3 of the stats row give move speed and cooldown; setup reads columns 0, 1
        // and 4.
        super(depth, capacity);
        toggled = new boolean[depth];
        timers = new int[depth];
        moveSpeed = LevelLayout.heroStats[3][2];
        cooldown = LevelLayout.heroStats[3][3];
    }

    /**
     * Adds the hero at the bottom centre of the spawn area and initialises its stats.
     */
    public void setup() {
        // Places the hero at the bottom centre of the first area: an area at (20, 100) sized 80 by
        // 60 puts it at (60, 160). count - 1 is the actor just added.
        addActor(11273, 11267, 1, spawnArea[0] + spawnArea[2] / 2, spawnArea[1] + spawnArea[3]);
        System.err.println("heroD !!");
        setRange(getHeight(count - 1) * 4);
        types[count - 1] = 3;
        setHealth(count - 1, 50);
        stateEntered[count - 1] = true;
        phases[count - 1] = 0;
        effectIds[count - 1] = LevelLayout.heroStats[3][0];
        weaponIds[count - 1] = LevelLayout.heroStats[3][1];
        threshold = LevelLayout.heroStats[3][4];
        timers[count - 1] = 0;
        toggled[count - 1] = false;
        applySetup();
    }

    /**
     * Moves the anchor to the bottom centre of the other of the two spawn areas.
     */
    private void toggleSlot(int obj) {
        if (!toggled[obj]) {
            toggled[obj] = true;
            setAnchor(obj, spawnArea[4] + spawnArea[6] / 2, spawnArea[5] + spawnArea[7]);
        } else {
            toggled[obj] = false;
            setAnchor(obj, spawnArea[0] + spawnArea[2] / 2, spawnArea[1] + spawnArea[3]);
        }
    }

    /**
     * Accumulates frame time and toggles the anchor when the threshold is reached.
     */
    protected void updateTimer(int hero) {
        // Any overshoot is dropped on reset. With threshold 3000 and a delta of 100, the hero
        // switches areas and enters state 4 every 30 updates.
        timers[hero] += Time.delta;
        if (timers[hero] >= threshold) {
            timers[hero] = 0;
            toggleSlot(hero);
            setState(hero, 4);
        }
    }

    protected void onMove(int hero) {
        if (stateEntered[hero]) {
            setAnim(hero, 13);
            // Sends the hero straight down from its current x toward groundY.
            setTarget(hero, getX(hero), groundY);
        }
        super.onMove(hero);
    }

    protected void onArrive(int hero) {
        super.onArrive(hero);
        if (anims[hero] == 3) {
            setPosition(hero, getOrigin(hero)[0], getOrigin(hero)[1]);
            setState(hero, 0);
        }
    }

    protected void onIdle(int hero) {
        if (stateEntered[hero]) {
            stateEntered[hero] = false;
            setAnim(hero, 10);
        }
        if (getFrame(hero) == 11) {
            setState(hero, 11);
        }
    }

    protected void onFinish(int hero) {
        super.onFinish(hero);
        if (anims[hero] == 12) {
            enemy.setEnabled(false);
            phases[hero] = 9;
        }
    }

    protected void onAttack(int hero) {
        if (stateEntered[hero]) {
            stateEntered[hero] = false;
            setAnim(hero, 2);
        }
        // When grab animation 3 plays while carrying, the carrier, this hero and the partner all
        // move to the same grab point, and the hero enters state 15.
        if (anims[hero] == 3 && carrying) {
        	int[] point = getGrabPoint(hero, partnerIndex);
            setAnim(carrierIndex, 0);
            setPosition(carrierIndex, point[0], point[1]);
            setState(hero, 15);
            setPosition(hero, point[0], point[1]);
            partners.setPosition(partnerIndex, point[0], point[1]);
        }
    }

    protected void onCancel(int hero) {
        if (carrying && anims[carrierIndex] == 3) {
            setState(hero, 10);
            partners.setState(hero, 13);
            carrying = false;
        }
    }

    protected void onStagger(int hero) {
        if (stateEntered[hero]) {
            setAnim(hero, 14);
        }
        super.onStagger(hero);
        if (anims[hero] == 15) {
            cooldowns[hero] = cooldown;
            setState(hero, 14);
        }
    }

    protected void onRecover(int hero) {
        if (stateEntered[hero]) {
            setAnim(hero, 16);
        }
        super.onRecover(hero);
        if (anims[hero] == 17) {
            cooldowns[hero] = cooldown;
            setState(hero, 14);
        }
    }

    /**
     * Fires one seeker per attack from the fire box, then returns to state 1.
     */
    protected void onStrike(int hero) {
        // readyToFire, armed in onPlan, limits each attack to one seeker even though animation 5
        // or 8 spans several updates. The shot leaves from box 1.
        if ((anims[hero] == 5 || anims[hero] == 8) && readyToFire[hero]) {
            readyToFire[hero] = false;
        	int[] fireAnchor = getBox(hero, 1);
            seekers.aimAt(fireAnchor[0], fireAnchor[1], effectIds[hero], weaponIds[hero], types[hero]);
        }
        if (anims[hero] == 6 || anims[hero] == 9) {
            setState(hero, 1);
        }
    }

    /**
     * Spawns the attack effect, faces the enemy and starts the attack.
     */
    protected void onPlan(int hero) {
        effectSlots[hero] = effectGroup.spawn(12, facingLeft[hero]);
        // Picks animation 4 when the enemy's object 1 is to the left, otherwise 7; onStrike then
        // fires on 5 or 8 and finishes on 6 or 9.
        if (enemy.getX(1) < getX(hero)) {
            setAnim(hero, 4);
        } else {
            setAnim(hero, 7);
        }
        readyToFire[hero] = true;
        setState(hero, 12);
    }

    public void updateAll() {
        if (isPaused()) {
            return;
        }

        // Skips the last slot and frozen actors; the carrier is animated separately through
        // animateLinked.
        for (int i = 0; i < capacity - 1; i++) {
            if (!frozen[i]) {
                super.animate(i);
            }
        }

        super.animateLinked(carrierIndex);
    }
}
