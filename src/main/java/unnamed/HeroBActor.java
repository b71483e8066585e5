/*
 * Runs one patrolling hero through UnitPool's state machine with its own animation numbers.
 * Stats come from row 1 of LevelLayout.heroStats. updateTimer picks a patrol direction at random,
 * and the patrol handlers turn around at the edges of the patrol range. An attack is armed in
 * onPlan and fired as a seeker in onStrike. The idle handler also accepts type 0, although
 * setupHero marks this hero as type 1.
 */
package unnamed;

/**
 * Hero type B actor: patrols left and right around its post and attacks with
 * its own animation set.
 */
public class HeroBActor extends UnitPool {

    public HeroBActor(int count, int layer) {
        super(count, layer);
        attackCooldown = LevelLayout.heroStats[1][2];
        skillCooldown = LevelLayout.heroStats[1][3];
    }

    /** Adds the hero at the bottom centre of the spawn area and initialises its stats. */
    public void setupHero() {
        // Places the hero at the bottom centre of spawnArea's first rectangle; its range is three
        // times the actor's width.
        spawnSprite(11271, 11265, 1, spawnArea[0] + spawnArea[2] / 2, spawnArea[1] + spawnArea[3]);
        System.err.println("heroB !!");
        setBarLength(spriteWidth(spriteCount - 1) * 3);
        types[spriteCount - 1] = 1;
        setHealth(spriteCount - 1, 50);
        enteringState[spriteCount - 1] = true;
        phases[spriteCount - 1] = 0;
        attackPower[spriteCount - 1] = LevelLayout.heroStats[1][0];
        attackSpeed[spriteCount - 1] = LevelLayout.heroStats[1][1];
        sortLayers();
    }

    /** Randomly picks a patrol direction. */
    protected void onIdle(int hero) {
        // Remainders 51 to 99 choose state 2 (patrol left). Remainders 0 to 50, and any negative
        // remainder, choose state 3.
        if ((GameEngine.nextRandom() % 100) > 50) {
            setState(hero, 2);
        } else {
            setState(hero, 3);
        }
    }

    protected void onHit(int hero) {
        if (enteringState[hero]) {
            setAnimation(hero, 17);
            showHit(hero, getX(hero), hitOffset);
        }
        super.onHit(hero);
    }

    protected void onApproach(int hero) {
        if (enteringState[hero]) {
            setAnimation(hero, 1);
            facingLeft[hero] = true;
            enteringState[hero] = false;
        }
        // With a patrol centre of 120 and a range of 30, the hero turns right once x drops below
        // 90 and turns left again once x passes 150.
        if (getX(hero) < jobPosition(hero)[0] - jobRange(hero)) {
            setState(hero, 3);
        }
    }

    protected void onLeave(int hero) {
        if (enteringState[hero]) {
            setAnimation(hero, 3);
            facingLeft[hero] = false;
            enteringState[hero] = false;
        }
        if (getX(hero) > jobPosition(hero)[0] + jobRange(hero)) {
            setState(hero, 2);
        }
    }

    protected void onState(int hero) {
        super.onState(hero);
        if (animationIds[hero] == 5 || animationIds[hero] == 7) {
            setPosition(hero, homePosition(hero)[0], homePosition(hero)[1]);
            setState(hero, 0);
        }
    }

    protected void onMove(int hero) {
        if (enteringState[hero]) {
            enteringState[hero] = false;
            // Coming from state 8 as type 1 plays idle animation 23, whose frame 24 leads to state
            // 11; otherwise it plays 14, whose frame 15 leads there.
            if (previousStates[hero] == 8 && types[hero] == 1) {
                setAnimation(hero, 23);
            } else {
                setAnimation(hero, 14);
            }
        }
        if (types[hero] == 0 || types[hero] == 1) {
            if (frameOf(hero) == 15 || frameOf(hero) == 24) {
                setState(hero, 11);
            }
        }
    }

    protected void onAttack(int hero) {
        super.onAttack(hero);
        if (animationIds[hero] == 16 || animationIds[hero] == 25) {
            player.setTargeted(false);
            phases[hero] = 9;
        }
    }

    protected void onTarget(int hero) {
        if (enteringState[hero]) {
            enteringState[hero] = false;
            setAnimation(hero, 6);
        }
        // During grab animation 7 while carrying, the carrier, the hero and the partner move to
        // one grab point, and the hero enters state 15.
        if (animationIds[hero] == 7 && targetLocked) {
        	int[] facing = targetPosition(hero, targetIndex);
            setAnimation(markerIndex, 0);
            setPosition(markerIndex, facing[0], facing[1]);
            setState(hero, 15);
            setPosition(hero, facing[0], facing[1]);
            markerPool.setPosition(targetIndex, facing[0], facing[1]);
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
            setAnimation(hero, 18);
        }
        super.onSkill(hero);
        if (animationIds[hero] == 19) {
            cooldowns[hero] = skillCooldown;
            setState(hero, 14);
        }
    }

    protected void onSkillAlt(int hero) {
        if (enteringState[hero]) {
            setAnimation(hero, 20);
        }
        super.onSkillAlt(hero);
        if (animationIds[hero] == 21) {
            cooldowns[hero] = skillCooldown;
            setState(hero, 14);
        }
    }

    protected void onEffect(int hero) {
        // readyToFire, armed in onPlan, allows one seeker per attack while animation 9 or 12 runs;
        // animation 10 or 13 ends the attack in state 1.
        if ((animationIds[hero] == 9 || animationIds[hero] == 12) && attackReady[hero]) {
            attackReady[hero] = false;
        	int[] point = getZone(hero, 1);
            bulletPool.aimAt(point[0], point[1], attackPower[hero], attackSpeed[hero], types[hero]);
        }
        if (animationIds[hero] == 10 || animationIds[hero] == 13) {
            setState(hero, 1);
        }
    }

    /** Spawns the attack effect, faces the enemy and starts the attack. */
    protected void onRetreat(int hero) {
        effectIds[hero] = effectPool.acquire(12, facingLeft[hero]);
        if (player.getX(1) < getX(hero)) {
            setAnimation(hero, 8);
        } else {
            setAnimation(hero, 11);
        }
        attackReady[hero] = true;
        setState(hero, 12);
    }

    public void update() {
        if (isPaused()) {
            return;
        }

        // Skips frozen actors and the last slot; the carrier animates through animateLinked.
        for (int i = 0; i < maxSprites - 1; i++) {
            if (!disabled[i]) {
                super.updateSprite(i);
            }
        }

        super.animateSprite(markerIndex);
    }
}
