/*
 * Runs one patrolling hero through ActorGroup's state machine with its own animation numbers.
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
public class HeroBActor extends ActorGroup {

    public HeroBActor(int level, int length) {
        super(level, length);
        moveSpeed = LevelLayout.heroStats[1][2];
        cooldown = LevelLayout.heroStats[1][3];
    }

    /** Adds the hero at the bottom centre of the spawn area and initialises its stats. */
    public void setupHero() {
        // Places the hero at the bottom centre of spawnArea's first rectangle; its range is three
        // times the actor's width.
        addActor(11271, 11265, 1, spawnArea[0] + spawnArea[2] / 2, spawnArea[1] + spawnArea[3]);
        System.err.println("heroB !!");
        setRange(getWidth(count - 1) * 3);
        types[count - 1] = 1;
        setHealth(count - 1, 50);
        stateEntered[count - 1] = true;
        phases[count - 1] = 0;
        effectIds[count - 1] = LevelLayout.heroStats[1][0];
        weaponIds[count - 1] = LevelLayout.heroStats[1][1];
        applySetup();
    }

    /** Randomly picks a patrol direction. */
    protected void updateTimer(int hero) {
        // Remainders 51 to 99 choose state 2 (patrol left). Remainders 0 to 50, and any negative
        // remainder, choose state 3.
        if ((GameEngine.nextRandom() % 100) > 50) {
            setState(hero, 2);
        } else {
            setState(hero, 3);
        }
    }

    protected void onMove(int hero) {
        if (stateEntered[hero]) {
            setAnim(hero, 17);
            setTarget(hero, getX(hero), groundY);
        }
        super.onMove(hero);
    }

    protected void onPatrolLeft(int hero) {
        if (stateEntered[hero]) {
            setAnim(hero, 1);
            facingLeft[hero] = true;
            stateEntered[hero] = false;
        }
        // With a patrol centre of 120 and a range of 30, the hero turns right once x drops below
        // 90 and turns left again once x passes 150.
        if (getX(hero) < getPatrolCenter(hero)[0] - getPatrolRange(hero)) {
            setState(hero, 3);
        }
    }

    protected void onPatrolRight(int hero) {
        if (stateEntered[hero]) {
            setAnim(hero, 3);
            facingLeft[hero] = false;
            stateEntered[hero] = false;
        }
        if (getX(hero) > getPatrolCenter(hero)[0] + getPatrolRange(hero)) {
            setState(hero, 2);
        }
    }

    protected void onArrive(int hero) {
        super.onArrive(hero);
        if (anims[hero] == 5 || anims[hero] == 7) {
            setPosition(hero, getOrigin(hero)[0], getOrigin(hero)[1]);
            setState(hero, 0);
        }
    }

    protected void onIdle(int hero) {
        if (stateEntered[hero]) {
            stateEntered[hero] = false;
            // Coming from state 8 as type 1 plays idle animation 23, whose frame 24 leads to state
            // 11; otherwise it plays 14, whose frame 15 leads there.
            if (previousStates[hero] == 8 && types[hero] == 1) {
                setAnim(hero, 23);
            } else {
                setAnim(hero, 14);
            }
        }
        if (types[hero] == 0 || types[hero] == 1) {
            if (getFrame(hero) == 15 || getFrame(hero) == 24) {
                setState(hero, 11);
            }
        }
    }

    protected void onFinish(int hero) {
        super.onFinish(hero);
        if (anims[hero] == 16 || anims[hero] == 25) {
            enemy.setEnabled(false);
            phases[hero] = 9;
        }
    }

    protected void onAttack(int hero) {
        if (stateEntered[hero]) {
            stateEntered[hero] = false;
            setAnim(hero, 6);
        }
        // During grab animation 7 while carrying, the carrier, the hero and the partner move to
        // one grab point, and the hero enters state 15.
        if (anims[hero] == 7 && carrying) {
        	int[] facing = getGrabPoint(hero, partnerIndex);
            setAnim(carrierIndex, 0);
            setPosition(carrierIndex, facing[0], facing[1]);
            setState(hero, 15);
            setPosition(hero, facing[0], facing[1]);
            partners.setPosition(partnerIndex, facing[0], facing[1]);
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
            setAnim(hero, 18);
        }
        super.onStagger(hero);
        if (anims[hero] == 19) {
            cooldowns[hero] = cooldown;
            setState(hero, 14);
        }
    }

    protected void onRecover(int hero) {
        if (stateEntered[hero]) {
            setAnim(hero, 20);
        }
        super.onRecover(hero);
        if (anims[hero] == 21) {
            cooldowns[hero] = cooldown;
            setState(hero, 14);
        }
    }

    protected void onStrike(int hero) {
        // readyToFire, armed in onPlan, allows one seeker per attack while animation 9 or 12 runs;
        // animation 10 or 13 ends the attack in state 1.
        if ((anims[hero] == 9 || anims[hero] == 12) && readyToFire[hero]) {
            readyToFire[hero] = false;
        	int[] point = getBox(hero, 1);
            seekers.aimAt(point[0], point[1], effectIds[hero], weaponIds[hero], types[hero]);
        }
        if (anims[hero] == 10 || anims[hero] == 13) {
            setState(hero, 1);
        }
    }

    /** Spawns the attack effect, faces the enemy and starts the attack. */
    protected void onPlan(int hero) {
        effectSlots[hero] = effectGroup.spawn(12, facingLeft[hero]);
        if (enemy.getX(1) < getX(hero)) {
            setAnim(hero, 8);
        } else {
            setAnim(hero, 11);
        }
        readyToFire[hero] = true;
        setState(hero, 12);
    }

    public void updateAll() {
        if (isPaused()) {
            return;
        }

        // Skips frozen actors and the last slot; the carrier animates through animateLinked.
        for (int i = 0; i < capacity - 1; i++) {
            if (!frozen[i]) {
                super.animate(i);
            }
        }

        super.animateLinked(carrierIndex);
    }
}
