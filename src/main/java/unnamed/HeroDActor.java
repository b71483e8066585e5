/*
 * Runs one hero through UnitPool's state machine, overriding the per-state handlers with this
 * hero's animation numbers and transitions. Stats come from row 3 of LevelLayout.heroStats. A
 * timer moves the hero between the bottom centres of two rectangles in spawnArea, entries 0-3 and
 * 4-7. An attack is armed in onPlan and fired as a seeker in onStrike.
 */
package unnamed;

/**
 * Hero type D actor: on a timer it switches between the two areas of its
 * spawn rectangle.
 */
public class HeroDActor extends UnitPool {

    private int threshold;
    private int[] timers;
    private boolean[] toggled;

    public HeroDActor(int count, int layer) {
        // Columns 2 and 3 of the stats row give move speed and cooldown; setup reads columns 0, 1
        // and 4.
        super(count, layer);
        toggled = new boolean[count];
        timers = new int[count];
        attackCooldown = LevelLayout.heroStats[3][2];
        skillCooldown = LevelLayout.heroStats[3][3];
    }

    /**
     * Adds the hero at the bottom centre of the spawn area and initialises its stats.
     */
    public void setup() {
        // Places the hero at the bottom centre of the first area: an area at (20, 100) sized 80 by
        // 60 puts it at (60, 160). count - 1 is the actor just added.
        spawnSprite(11273, 11267, 1, spawnArea[0] + spawnArea[2] / 2, spawnArea[1] + spawnArea[3]);
        System.err.println("heroD !!");
        setBarLength(spriteHeight(spriteCount - 1) * 4);
        types[spriteCount - 1] = 3;
        setHealth(spriteCount - 1, 50);
        enteringState[spriteCount - 1] = true;
        phases[spriteCount - 1] = 0;
        attackPower[spriteCount - 1] = LevelLayout.heroStats[3][0];
        attackSpeed[spriteCount - 1] = LevelLayout.heroStats[3][1];
        threshold = LevelLayout.heroStats[3][4];
        timers[spriteCount - 1] = 0;
        toggled[spriteCount - 1] = false;
        sortLayers();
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
    protected void onIdle(int hero) {
        // Any overshoot is dropped on reset. With threshold 3000 and a delta of 100, the hero
        // switches areas and enters state 4 every 30 updates.
        timers[hero] += Time.frameTime;
        if (timers[hero] >= threshold) {
            timers[hero] = 0;
            toggleSlot(hero);
            setState(hero, 4);
        }
    }

    protected void onHit(int hero) {
        if (enteringState[hero]) {
            setAnimation(hero, 13);
            // Shows the hit at the hero's x on the ground line.
            showHit(hero, getX(hero), hitOffset);
        }
        super.onHit(hero);
    }

    protected void onState(int hero) {
        super.onState(hero);
        if (animationIds[hero] == 3) {
            setPosition(hero, homePosition(hero)[0], homePosition(hero)[1]);
            setState(hero, 0);
        }
    }

    protected void onMove(int hero) {
        if (enteringState[hero]) {
            enteringState[hero] = false;
            setAnimation(hero, 10);
        }
        if (frameOf(hero) == 11) {
            setState(hero, 11);
        }
    }

    protected void onAttack(int hero) {
        super.onAttack(hero);
        if (animationIds[hero] == 12) {
            player.setTargeted(false);
            phases[hero] = 9;
        }
    }

    protected void onTarget(int hero) {
        if (enteringState[hero]) {
            enteringState[hero] = false;
            setAnimation(hero, 2);
        }
        // When grab animation 3 plays while carrying, the carrier, this hero and the partner all
        // move to the same grab point, and the hero enters state 15.
        if (animationIds[hero] == 3 && targetLocked) {
        	int[] point = targetPosition(hero, targetIndex);
            setAnimation(markerIndex, 0);
            setPosition(markerIndex, point[0], point[1]);
            setState(hero, 15);
            setPosition(hero, point[0], point[1]);
            markerPool.setPosition(targetIndex, point[0], point[1]);
        }
    }

    protected void onRelease(int hero) {
        if (targetLocked && animationIds[markerIndex] == 3) {
            setState(hero, 10);
            markerPool.setState(targetIndex, 13);
            targetLocked = false;
        }
    }

    protected void onSkill(int hero) {
        if (enteringState[hero]) {
            setAnimation(hero, 14);
        }
        super.onSkill(hero);
        if (animationIds[hero] == 15) {
            cooldowns[hero] = skillCooldown;
            setState(hero, 14);
        }
    }

    protected void onSkillAlt(int hero) {
        if (enteringState[hero]) {
            setAnimation(hero, 16);
        }
        super.onSkillAlt(hero);
        if (animationIds[hero] == 17) {
            cooldowns[hero] = skillCooldown;
            setState(hero, 14);
        }
    }

    /**
     * Fires one seeker per attack from the fire box, then returns to state 1.
     */
    protected void onEffect(int hero) {
        // readyToFire, armed in onPlan, limits each attack to one seeker even though animation 5
        // or 8 spans several updates. The shot leaves from box 1.
        if ((animationIds[hero] == 5 || animationIds[hero] == 8) && attackReady[hero]) {
            attackReady[hero] = false;
        	int[] fireAnchor = getZone(hero, 1);
            bulletPool.aimAt(fireAnchor[0], fireAnchor[1], attackPower[hero], attackSpeed[hero], types[hero]);
        }
        if (animationIds[hero] == 6 || animationIds[hero] == 9) {
            setState(hero, 1);
        }
    }

    /**
     * Spawns the attack effect, faces the enemy and starts the attack.
     */
    protected void onRetreat(int hero) {
        effectIds[hero] = effectPool.acquire(12, facingLeft[hero]);
        // Picks animation 4 when the enemy's object 1 is to the left, otherwise 7; onStrike then
        // fires on 5 or 8 and finishes on 6 or 9.
        if (player.getX(1) < getX(hero)) {
            setAnimation(hero, 4);
        } else {
            setAnimation(hero, 7);
        }
        attackReady[hero] = true;
        setState(hero, 12);
    }

    public void update() {
        if (isPaused()) {
            return;
        }

        // Skips the last slot and frozen actors; the carrier is animated separately through
        // animateLinked.
        for (int i = 0; i < maxSprites - 1; i++) {
            if (!disabled[i]) {
                super.updateSprite(i);
            }
        }

        super.animateSprite(markerIndex);
    }
}
