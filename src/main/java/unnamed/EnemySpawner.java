/*
 * Runs a fixed pool of enemy slots on a sprite layer. loadSpawnPoints reads the spawn rectangles
 * and creates the WaveSpawner. spawnWave then builds one sprite per slot, hands out the type
 * quotas and places each slot at a spawn point the spawner picks. Each frame, setState gives a
 * state a randomized timer and chooseNextState picks wander, chase or flee when that timer runs
 * out. Attacks fire directional effects into the pool set by setEffects, and removal reports kills
 * back to the spawner.
 */
package unnamed;

public class EnemySpawner extends SpriteLayer {
	public final int STATE_IDLE = 0;
	public final int STATE_WANDER = 1;
	public final int STATE_CHASE = 2;
	public final int STATE_FLEE = 3;
	public final int STATE_ATTACK = 4;
	public final int STATE_DEAD = 5;

	/**
	 * Each state lasts MIN_DELAY plus nextRandom() % DELAY_RANGE; for a non-negative random value
	 * that is 800 to 1799.
	 */
	public final int MIN_DELAY = 800;
	public final int DELAY_RANGE = 1000;

	private int remainingType0;
	private int remainingType1;
	private int remainingType2;

	protected int[] slotFlags;
	protected SlotPool effects;
	protected int[] spawnTypes;
	protected int[] slotType;
	protected int[] soundHandles;

	public EnemySpawner(int slotCount, int actor) {
		super(slotCount, actor);

		spawnTypes = new int[slotCount];
		slotFlags = new int[slotCount];
		slotType = new int[slotCount];
		soundHandles = new int[slotCount];

		remainingType0 = 0;
		remainingType1 = 0;
		remainingType2 = 0;
	}

	/**
	 * Needs loadSpawnPoints to have run first, because spawner is used below. Quotas are used in
	 * order, type 0 before 1 before 2; quotas 2, 1, 0 over four slots yield types 0, 0, 1, -1.
	 */
	public void spawnWave(int imgId, int aniId, int spawnFlag, int depth) {
		for (int i = 0; i < maxSlots; i++) {
			addSprite(imgId, aniId, 1, 0, 0);
			depths[spriteCount - 1] = depth;
			spriteModes[spriteCount - 1] = 0;
			slotFree[i] = true;
			stateChanged[i] = true;
			slotVisible[i] = true;
			spawnTypes[i] = spawnFlag;
			soundHandles[i] = -1;
			setDetectRange(getHalfHeight(spriteCount - 1) * 4);

			if (remainingType0 > 0) {
				slotType[spriteCount - 1] = 0;
				remainingType0--;
			} else if (remainingType1 > 0) {
				slotType[spriteCount - 1] = 1;
				remainingType1--;
			} else if (remainingType2 > 0) {
				slotType[spriteCount - 1] = 2;
				remainingType2--;
			} else {
				slotType[spriteCount - 1] = -1;
			}
		}

		// Each call takes one spawn point from the spawner and fills the first still-free slot, so
		// slots fill in index order.
		for (int i = 0; i < maxSlots; i++) {
			spawnFromPoint(spawner.takeRandomSpawn(), 0);
		}

		spawner.setClearPercent(0);
		spawner.setBonusPercent(10);
	}

	/**
	 * Points come as flat groups of five items, and only the first four of each are kept. A
	 * partial trailing group is dropped: 12 items give two points.
	 */
	public void loadSpawnPoints(Layer points) {
		spawnPoints = new int[points.size() / 5][4];
		spawner = new WaveSpawner(spawnPoints.length, 3000);
		spawner.setListener(this);
		for (int p = 0; p < spawnPoints.length; p++) {
			spawner.queueSpawn(p);
			for (int i = 0; i < 4; i++) {
				Integer value = (Integer) points.itemAt(p * 5 + i);
				spawnPoints[p][i] = value.intValue();
			}
		}
	}

	public void setEffects(SlotPool effects) {
		this.effects = effects;
	}

	public void setSpawnQuotas(int typeA, int typeB, int typeC) {
		this.remainingType0 = typeA;
		this.remainingType1 = typeB;
		this.remainingType2 = typeC;
	}

	/**
	 * Fills only the first free slot and does nothing when none is free. Point {100, 50, 40, 30}
	 * puts the slot at (120, 80), the rectangle's bottom center, with half-width 20, and makes
	 * that spot its home.
	 */
	public void spawnFromPoint(int index, int depth) {
		for (int i = 0; i < maxSlots; i++) {
			if (slotFree[i]) {
				setPosition(i, spawnPoints[index][0] + spawnPoints[index][2] / 2, spawnPoints[index][1] + spawnPoints[index][3]);
				setHalfWidth(i, spawnPoints[index][2] / 2);
				setHome(i, getX(i), getY(i));
				spawnPointOf[i] = index;
				slotFree[i] = false;
				slotVisible[i] = true;
				effectIds[i] = -1;
				setState(i, STATE_IDLE);

				if (slotType[i] != -1) {
					soundHandles[i] = cardRow.start(slotType[i]);
				}
				break;
			}
		}
	}

	protected void checkPlayerNear(int slot) {
		if (states[slot] != 7 && states[slot] != 8) {

			int playerX = player.getX(1);
			int playerY = player.getY(1);

			if (playerX >= getX(slot) - detectRange && playerX <= getX(slot) + detectRange && playerY >= getY(slot) - detectRange && playerY <= getY(slot) + detectRange && effectIds[slot] == -1 && !slotFree[slot]) {
				startChase(slot);
			} else if (effectIds[slot] >= 0) {
				effectPool.setOffset(effectIds[slot], getX(slot), getY(slot) - getHalfHeight(slot));
				if (!effectPool.isOccupied(effectIds[slot])) {
					effectPool.release(effectIds[slot]);
					effectIds[slot] = -1;
				}
			}
		}
	}

	private void updateSound(int slot) {
		if (soundHandles[slot] != -1) {
			int[] edgePos = getZone(slot, 2);
			cardRow.moveTo(soundHandles[slot], edgePos[0], edgePos[1]);
		}
	}

	private void setState(int slot, int state) {
		stateChanged[slot] = true;
		stateTimers[slot] = MIN_DELAY + GameEngine.nextRandom() % DELAY_RANGE;
		states[slot] = state;
	}

	/**
	 * Idle and any unlisted state keep their state and timer, so this runs every frame until
	 * something else sets the state. In wander, a roll of 90 to 99 chases, 80 to 89 flees, and
	 * lower wanders again.
	 */
	private void chooseNextState(int slot) {
		int rand;

		switch (states[slot]) {
			case STATE_IDLE:
				break;
			case STATE_WANDER:
				rand = GameEngine.nextRandom() % 100;
				if (rand >= 90) {
					setState(slot, STATE_CHASE);
				} else if (rand >= 80) {
					setState(slot, STATE_FLEE);
				} else {
					setState(slot, STATE_WANDER);
				}
				break;
			case STATE_CHASE:
				if (GameEngine.nextRandom() % 100 >= 50) {
					setState(slot, STATE_WANDER);
				} else {
					setState(slot, STATE_FLEE);
				}
				break;
			case STATE_FLEE:
				if (GameEngine.nextRandom() % 100 >= 50) {
					setState(slot, STATE_WANDER);
				} else {
					setState(slot, STATE_CHASE);
				}
				break;
		}
	}

	protected void updateTimers(int slot) {
		super.updateTimers(slot);
		stateTimers[slot] -= Time.frameTime;
		if (stateTimers[slot] <= 0) {
			chooseNextState(slot);
		}
	}

	protected void updateChase(int slot) {
		if (stateChanged[slot]) {
			setAnimation(slot, 4);
			facingLeft[slot] = true;
			stateChanged[slot] = false;
		}

		stateTimers[slot] -= Time.frameTime;
		// Chase also ends once the slot passes home x minus its roam range; flee mirrors this on
		// the right.
		if (stateTimers[slot] <= 0 || getX(slot) < getHome(slot)[0] - getRoamRange(slot)) {
			chooseNextState(slot);
		}
	}

	protected void updateFlee(int slot) {
		if (stateChanged[slot]) {
			setAnimation(slot, 5);
			facingLeft[slot] = false;
			stateChanged[slot] = false;
		}

		stateTimers[slot] -= Time.frameTime;
		if (stateTimers[slot] <= 0 || getX(slot) > getHome(slot)[0] + getRoamRange(slot)) {
			chooseNextState(slot);
		}
	}

	protected void onIdle(int slot) {
	}

	protected void onWander(int slot) {
	}

	/**
	 * Only triggers animation 6, and skips dead, attacking and states 7, 8 and 12.
	 */
	protected void startChase(int slot) {
		if (states[slot] != STATE_DEAD && states[slot] != STATE_ATTACK && states[slot] != 8 && states[slot] != 7 && states[slot] != 12) {
			triggerAnimation(slot, 6);
		}
	}

	protected void updateAttack(int slot) {
		chooseAction(slot);
	}

	private void chooseAction(int slot) {
		effectIds[slot] = effectPool.acquire(12, facingLeft[slot]);

		// Direction 0, 1 or 2 means the player is above, level with or below the slot on its left;
		// 3 to 5 are the same on the right. With the slot at y 100, half-height 20 and the player
		// at y 70 on the right, the result is 3.
		if (player.getX(1) < getX(slot)) {
			setAnimation(slot, 9);
			if (player.getY(1) < getY(slot) - getHalfHeight(slot)) {
				sendEffect(slot, 0);
			} else if (player.getY(1) > getY(slot) + getHalfHeight(slot)) {
				sendEffect(slot, 2);
			} else {
				sendEffect(slot, 1);
			}
		} else {
			setAnimation(slot, 11);
			if (player.getY(1) < getY(slot) - getHalfHeight(slot)) {
				sendEffect(slot, 3);
			} else if (player.getY(1) > getY(slot) + getHalfHeight(slot)) {
				sendEffect(slot, 5);
			} else {
				sendEffect(slot, 4);
			}
		}

		// chooseNextState has no case for 12, so this state lasts until another call replaces it.
		setState(slot, 12);
	}

	private void sendEffect(int slot, int direction) {
		effects.spawnSlot(direction, getZone(slot, 1)[0], getZone(slot, 1)[1], spawnTypes[slot]);
	}

	protected void onHit(int slot) {
		if (animationIds[slot] == 10 || animationIds[slot] == 12) {
			setState(slot, STATE_WANDER);
		}
	}

	protected void updateDead(int slot) {
		super.updateDead(slot);
	}

	/**
	 * The kill reaches the spawner only when stateChanged is set.
	 */
	protected void onRemove(int slot) {
		if (stateChanged[slot]) {
			spawner.recordKill(spawnPointOf[slot], -1);
		}

		super.onRemove(slot);
	}

	protected void releaseSlot(int slot) {
		if (soundHandles[slot] != -1) {
			cardRow.stop(soundHandles[slot]);
		}

		super.releaseSlot(slot);
	}

	public void onSlotFreed(int slot) {
		super.onSlotFreed(slot);
		updateSound(slot);
	}
}
