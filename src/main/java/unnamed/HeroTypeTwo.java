/*
 * Runs pool slots as heroes of type 2. It uses the same handler flow as the type 0 hero pool but
 * with its own animation ids: entry work guarded by enteringState, progress read from animationIds
 * and frameOf, and state changes made through setState. spawnHeroC adds one hero with stats from
 * row 2 of heroStats. update steps each enabled slot except the last and only animates the marker
 * sprite.
 */
package unnamed;

public class HeroTypeTwo extends UnitPool {

    /**
     * Row 2 of heroStats supplies the cooldowns here, and the power and speed in spawnHeroC.
     */
    public HeroTypeTwo(int count, int layer) {
        super(count, layer);
        attackCooldown = LevelLayout.heroStats[2][2];
        skillCooldown = LevelLayout.heroStats[2][3];
    }

    public void spawnHeroC() {
        // The hero spawns at the middle of spawnArea's bottom edge and becomes the last sprite, so
        // spriteCount - 1 indexes it below.
        spawnSprite(11272, 11266, 1, spawnArea[0] + spawnArea[2] / 2, spawnArea[1] + spawnArea[3]);

        System.err.println("heroC !!");

        // reset all its status
        setBarLength(spriteWidth(spriteCount - 1) * 4);
        types[spriteCount - 1] = 2;

        setHealth(spriteCount - 1, 50);

        enteringState[spriteCount - 1] = true;
        phases[spriteCount - 1] = 0;

        attackPower[spriteCount - 1] = LevelLayout.heroStats[2][0];
        attackSpeed[spriteCount - 1] = LevelLayout.heroStats[2][1];

        sortLayers();
    }

    // State machine method...
    protected void onIdle(int index) {

    }

    protected void onHit(int index) {
        // Animation 13 and the hit marker are shown on the state's first frame only. enteringState
        // is not cleared in this handler.
        if (enteringState[index]) {
            setAnimation(index, 13);
            showHit(index,
                    getX(index), hitOffset);
        }
        super.onHit(index);
    }

    protected void onState(int index) {
        super.onState(index);
        // Only animation 3 ends this state here; it returns the unit home and to state 0.
        if (animationIds[index] == 3) {
            setPosition(index, homePosition(index)[0], homePosition(index)[1]);
            setState(index, 0);
        }
    }

    protected void onMove(int index) {
        if (enteringState[index]) {
            enteringState[index] = false;
            setAnimation(index, 10);
        }
        // There is no type check, so every unit in this pool moves to state 11 on frame 11.
        if (frameOf(index) == 11) {
            setState(index, 11);
        }
    }

    protected void onAttack(int index) {
        super.onAttack(index);
        if (animationIds[index] == 12) {
            player.setTargeted(false);
            phases[index] = 9;
        }
    }

    protected void onTarget(int index) {
        if (enteringState[index]) {
            enteringState[index] = false;
            setAnimation(index, 2);
        }
        // With a target locked and animation 3 showing, the marker, the hero and markerPool's
        // target are moved to one point, and the hero enters state 15.
        if (animationIds[index] == 3 && targetLocked) {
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
            setState(index, 10);
            markerPool.setState(targetIndex, 13);
            targetLocked = false;
        }
    }

    protected void onSkill(int index) {
        if (enteringState[index]) {
            setAnimation(index, 14);
        }
        super.onSkill(index);
        // The cooldown resets at the closing animation, 15 here and 17 for the alternate skill,
        // and then the unit enters state 14.
        if (animationIds[index] == 15) {
            cooldowns[index] = skillCooldown;
            setState(index, 14);
        }
    }

    protected void onSkillAlt(int index) {
        if (enteringState[index]) {
            setAnimation(index, 16);
        }
        super.onSkillAlt(index);
        if (animationIds[index] == 17) {
            cooldowns[index] = skillCooldown;
            setState(index, 14);
        }
    }

    protected void onEffect(int index) {
        if (animationIds[index] == 5 || animationIds[index] == 8) {
            // attackReady limits each attack to one bullet while animation 5 or 8 plays; onRetreat
            // arms it again.
            if (attackReady[index]) {
                attackReady[index] = false;
                // make effect
                int attPos[] = getZone(index, 1);

                // create flying bullet
                bulletPool.aimAt(attPos[0], attPos[1],
                        attackPower[index], attackSpeed[index], types[index]);
            }
        }
        if (animationIds[index] == 6 || animationIds[index] == 9) {
            setState(index, 1);
        }
    }

    protected void onRetreat(int index) {
        effectIds[index] = effectPool.acquire(12, facingLeft[index]);
        // The unit gets animation 4 when the player is to its left and 7 otherwise, and state 12
        // follows in the same frame.
        if (player.getX(1) < getX(index)) {
            setAnimation(index, 4);
        } else {
            setAnimation(index, 7);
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
