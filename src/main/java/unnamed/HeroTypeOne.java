/*
 * Drives pool slots as heroes of type 0 through a state machine kept per slot. spawnHeroA appends
 * a sprite and resets its per-slot arrays. Each on-state handler uses enteringState to do its
 * entry work once, and reads animationIds or frameOf to notice animation progress before calling
 * setState. Targeting moves this pool's marker sprite and markerPool's target slot to one shared
 * point, and firing hands a bullet to bulletPool. update steps each enabled slot except the last
 * through updateSprite, and only animates the marker.
 */
package unnamed;

public class HeroTypeOne extends UnitPool {

    /**
     * Row 0 of heroStats holds this hero's power, speed, attack cooldown and skill cooldown, in
     * columns 0 to 3.
     */
    public HeroTypeOne(int count, int layer) {
        super(count, layer);
        attackCooldown = LevelLayout.heroStats[0][2];
        skillCooldown = LevelLayout.heroStats[0][3];
    }

    public void spawnHeroA() {
        // The hero is placed at the horizontal middle of spawnArea's bottom edge, with spawnArea
        // read as x, y, width, height; {10, 20, 100, 50} gives (60, 70). The new sprite is the
        // last one, so index spriteCount - 1 addresses it below.
        spawnSprite(11270, 11264, 1, spawnArea[0] + spawnArea[2] / 2, spawnArea[1] + spawnArea[3]);

        System.err.println("heroA !!");

        // reset all its status
        setBarLength(spriteWidth(spriteCount - 1) * 4);
        types[spriteCount - 1] = 0;

        setHealth(spriteCount - 1, 50);

        enteringState[spriteCount - 1] = true;
        phases[spriteCount - 1] = 0;

        attackPower[spriteCount - 1] = LevelLayout.heroStats[0][0];
        attackSpeed[spriteCount - 1] = LevelLayout.heroStats[0][1];

        sortLayers();
    }

    // State machine method...
    protected void onIdle(int index) {
        // Values 51 to 99 pick state 2 and 0 to 50 pick state 3, so state 3 is slightly more
        // likely: 51 against 49 out of each 100.
        if (GameEngine.nextRandom() % 100 > 50) {
            setState(index, 2);
        } else {
            setState(index, 3);
        }
    }

    protected void onHit(int index) {
        // The hit animation and the hit marker start only on the state's first frame. This handler
        // does not clear enteringState.
        if (enteringState[index]) {
            setAnimation(index, 17);
            showHit(index,
                    getX(index), hitOffset);
        }
        super.onHit(index);
    }

    protected void onApproach(int index) {
        if (enteringState[index]) {
            setAnimation(index, 1);
            facingLeft[index] = true;
            enteringState[index] = false;
        }
        // The unit walks left until it passes the left bound of its job band. With a job x of 100
        // and a range of 20, it switches to state 3 once x drops below 80. onLeave mirrors this at
        // 120, so the unit paces within the band.
        if (getX(index) < jobPosition(index)[0] - jobRange(index)) {
            setState(index, 3);
        }
    }

    protected void onLeave(int index) {
        if (enteringState[index]) {
            setAnimation(index, 3);
            facingLeft[index] = false;
            enteringState[index] = false;
        }
        if (getX(index) > jobPosition(index)[0] + jobRange(index)) {
            setState(index, 2);
        }
    }

    protected void onState(int index) {
        super.onState(index);
        // Animation 5 or 7 ends the state: the unit snaps back to its home position and returns to
        // state 0.
        if (animationIds[index] == 5 || animationIds[index] == 7) {
            setPosition(index, homePosition(index)[0], homePosition(index)[1]);
            setState(index, 0);
        }
    }

    protected void onMove(int index) {
        if (enteringState[index]) {
            enteringState[index] = false;
            // Animation 23 is only for type 1 units coming from state 8. spawnHeroA sets type 0,
            // so its heroes get animation 14 unless their type is later set to 1.
            if (previousStates[index] == 8 && types[index] == 1) {
                setAnimation(index, 23);
            } else {
                setAnimation(index, 14);
            }
        }
        if (types[index] == 0 || types[index] == 1) {
            // Frames 15 and 24 hand over to state 11; units of any other type stay in this state.
            if (frameOf(index) == 15 || frameOf(index) == 24) {
                setState(index, 11);
            }
        }
    }

    protected void onAttack(int index) {
        super.onAttack(index);
        // When animation 16 or 25 is reached, the player stops being marked as targeted and the
        // phase moves to 9.
        if (animationIds[index] == 16 || animationIds[index] == 25) {
            player.setTargeted(false);
            phases[index] = 9;
        }
    }

    protected void onTarget(int index) {
        if (enteringState[index]) {
            enteringState[index] = false;
            setAnimation(index, 6);
        }
        // Once animation 7 shows while a target is locked, three things move to the target
        // position in one frame: the marker (restarted on animation 0), this hero and markerPool's
        // target slot. The hero then enters state 15.
        if (animationIds[index] == 7 && targetLocked) {
            int targetGold[] = targetPosition(index,
                    targetIndex);

            setAnimation(markerIndex, 0);
            setPosition(markerIndex, targetGold[0], targetGold[1]);

            setState(index, 15);
            setPosition(index, targetGold[0], targetGold[1]);
            markerPool.setPosition(targetIndex, targetGold[0], targetGold[1]);
        }
    }

    protected void onRelease(int index) {
        // release target mark when trans to this state
        if (targetLocked && animationIds[markerIndex] == 3) {
            // This runs once. It needs the marker on animation 3, and it unlocks the target so
            // later frames skip the block.
            setState(index, 10);
            markerPool.setState(targetIndex, 13);
            targetLocked = false;
        }
    }

    protected void onSkill(int index) {
        if (enteringState[index]) {
            setAnimation(index, 18);
        }
        super.onSkill(index);
        if (animationIds[index] == 19) {
            // The cooldown restarts only when the closing animation 19 is reached, not when the
            // skill starts.
            cooldowns[index] = skillCooldown;
            setState(index, 14);
        }
    }

    protected void onSkillAlt(int index) {
        if (enteringState[index]) {
            setAnimation(index, 20);
        }
        super.onSkillAlt(index);
        if (animationIds[index] == 21) {
            cooldowns[index] = skillCooldown;
            setState(index, 14);
        }
    }

    protected void onEffect(int index) {
        if (animationIds[index] == 9 || animationIds[index] == 12) {
            // Animations 9 and 12 can last several frames. attackReady, armed by onRetreat, lets
            // only one bullet out per attack, aimed at zone 1 of this unit.
            if (attackReady[index]) {
                attackReady[index] = false;
                // make effect
                int attPos[] = getZone(index, 1);

                // create flying bullet
                bulletPool.aimAt(attPos[0], attPos[1],
                        attackPower[index], attackSpeed[index], types[index]);
            }
        }
        // Animation 10 or 13 ends the attack and returns the unit to state 1.
        if (animationIds[index] == 10 || animationIds[index] == 13) {
            setState(index, 1);
        }
    }

    protected void onRetreat(int index) {
        // All of this happens in a single frame. The unit gets animation 8 when the player (slot
        // 1) is to its left and 11 otherwise, arms its shot and moves straight to state 12.
        effectIds[index] = effectPool.acquire(12, facingLeft[index]);
        if (player.getX(1) < getX(index)) {
            setAnimation(index, 8);
        } else {
            setAnimation(index, 11);
        }
        attackReady[index] = true;
        setState(index, 12);
    }

    public void update() {
        if (isPaused()) {
            return;
        }

        for (int i = 0; i < maxSprites - 1; i++) { // last slot is updated separately
            if (disabled[i] == false) {
                updateSprite(i);
            }
        }
        animateSprite(markerIndex);
    }
}
