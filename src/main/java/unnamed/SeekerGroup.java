/*
 * Keeps a fixed pool of projectile sprites that fly in a straight line toward the enemy's object
 * 1, hit it on entering its box, and then return to the pool. aimAt computes a velocity and launch
 * claims a free slot. Each update moves a seeker, tests for a hit, releases finished slots and
 * animates, in that order. Slot state lives in parallel arrays that allocSlots sizes together.
 */
package unnamed;

public class SeekerGroup extends BaseScreen {
  /** Objects in this state are free for reuse. */
  private final int stateFree = 0;

  /** Objects in this state are seeking for a target. */
  private final int stateSeeking = 1;

  /** Objects in this state are attached to a target. */
  private final int stateLocked = 2;

  private int speed;

  private int[] dirX;
  private int[] dirY;
  private int[] kinds;
  private int[] states;

  private int[] effects;
  private int[] weapons;

  public SeekerGroup(int capacity, int layer) {
      allocSlots(capacity);
      setLayer(layer);
      // Evaluates to 400 / 30 = 13 in integer division.
      speed = Math.max(400, 240) / 30;
  }

  /**
   * Adds the seeker sprites and marks every slot as free.
   */
  public void resetAll() {
      for (int i = 0; i < maxSprites; i++) {
          addSprite(11274, 11268, 11, 0, 0);
          states[i] = this.stateFree;
          effects[i] = 0;
      }
  }

  public void allocSlots(int iMax) {
      super.allocSlots(iMax);
      effects = new int[iMax];
      weapons = new int[iMax];
      states = new int[iMax];
      kinds = new int[iMax];
      dirX = new int[iMax];
      dirY = new int[iMax];
  }

  /**
   * Launches one seeker from the given point towards the enemy's object 1.
   */
  public void aimAt(int x, int y, int eid, int wid, int kind) {
      // The seeker starts at x, y and flies toward the enemy's object 1. Squares are
      // scaled by 100, so HYPOT / 100 is about a tenth of the distance. A target 100 pixels to the
      // right gives HYPOT 1000, a divisor of 10 and a velocity of (130, 0). Nothing is launched
      // when HYPOT is below 100, which keeps the divisor above 0.
      int oX = player.getX(1);
      int oY = player.getY(1);

      final int HYPOT = isqrt((oX - x) * (oX - x) * 100
              + (oY - y) * (oY - y) * 100);
      // HYPOT / 100 is used as a divisor below
      if (HYPOT >= 100) {
          int dx = (oX - x) * this.speed / (HYPOT / 100);
          int dy = (oY - y) * this.speed / (HYPOT / 100);
          launch(dx, dy, x, y, eid, wid, kind);
      }
  }

  /** Integer square root of v by Newton's method. */
  private int isqrt(int v) {
      if (v <= 1) {
          return v;
      }

      // For v = 100, x goes 50, 26, 14, 10 and stops once the next estimate is no smaller,
      // returning 10.
      int x = v / 2;
      do {
          x = (x + v / x) / 2;
      } while (x > (x + v / x) / 2);
      return x;
  }

  /**
   * Launches a seeker in a free slot, if there is one.
   */
  private void launch(int dx, int dy, int x, int y, int eid, int wid, int kind) {
      // No heap memory needed, just reuse entries over and over.
      final int slot = findFree();
      if (slot > -1) {
          effects[slot] = eid;
          weapons[slot] = wid;
          setPosition(slot, x, y);
          setAnimation(slot, 0 + (kind * 3));
          dirX[slot] = dx;
          dirY[slot] = dy;
          kinds[slot] = kind;
      }
  }

  /**
   * Moves a seeking seeker by one frame.
   */
  private void moveSeeker(int index) {
      if (states[index] == stateSeeking) {
          // Velocity is scaled by frame time: (130, 0) with a delta of 75 moves 13 pixels.
          int dx = dirX[index] * Time.frameTime / 750;
          int dy = dirY[index] * Time.frameTime / 750;
          setPosition(index, getX(index) + dx, getY(index) + dy);
      }
  }

  /**
   * Finds a free slot and marks it as seeking; returns -1 if none is free.
   */
  public int findFree() {
      int slot = -1;
      for (int i = 0; i < maxSprites; i++) {
          if (states[i] == stateFree) {
              slot = i;
              states[i] = stateSeeking;
              break;
          }
      }
      return slot;
  }

  /**
   * Frees a slot and parks its sprite.
   */
  public void release(int index) {
      states[index] = stateFree;
      setAnimation(index, 11);
      setPosition(index, 0, 0);
  }

  /**
   * Locks onto the enemy when the seeker reaches its box, applying weapon and effect.
   */
  private void tryLock(int index) {
      // A hit applies damage, weapon and effect once, because the switch to the locked state stops
      // further tests. It then pins the sprite to the enemy.
      if (states[index] == stateSeeking
              && contains(new int[] { getX(index), getY(index) },
                      player.getZone(1, 0))) {
          player.hit();
          player.applyWeapon(weapons[index]);
          player.applyEffect(effects[index]);
          setAnimation(index, animationIds[index] + 1);
          setPosition(index, player.getX(1), player.getY(1));

          states[index] = stateLocked;
      }
  }

  private void checkRelease(int index) {
      if (animationIds[index] == 2 && states[index] == stateLocked) {
          release(index);
      }
  }

  public void update() {
      if (isPaused()) {
          return;
      }

      // Releases inactive slots on every update. Active slots move before the hit test, so a
      // seeker can lock on during the frame it enters the box.
      for (int i = 0; i < maxSprites; i++) {
          if (isActive(i)) {
              if (states[i] != stateFree) {
                  moveSeeker(i);
                  tryLock(i);
                  checkRelease(i);
                  super.updateSprite(i);
              }
          } else {
              release(i);
          }
      }
  }
}
