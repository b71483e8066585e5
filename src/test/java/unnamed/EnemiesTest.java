/*
 * Drives EnemySpawner units, their SlotPool shots and the PieceGrid hit effects frame by frame
 * around a PlayerUnit backed by a PlayerModel. A seeded Random and a fixed frame time make
 * positions and timings repeat exactly. row() turns a flat list of spawn rectangles into a Layer
 * of Integers and wires the shots, effects and player into the spawner before spawning a wave. The
 * tests then read the spawner's public per-slot arrays (states, animationIds, effectIds, slotFree)
 * after each update.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class EnemiesTest {
    private PlayerUnit player;
    private PlayerModel model;
    private SlotPool shots;
    private PieceGrid effects;

    @Before
    public void setUp() {
        Emulator.start();
        // Seed 1 fixes every random choice, so exact positions such as (130, 240) repeat from run
        // to run.
        GameEngine.random = new java.util.Random(1);
        Time.frameTime = 100;
        player = new PlayerUnit(60);
        model = new PlayerModel(60, 0);
        player.setModel(model);
        // The player starts far from every spawn rectangle, so units begin out of its reach.
        player.placeAt(600, 100);
        shots = new SlotPool(10, 64);
        shots.resetAll();
        shots.attachPointer(player);
        effects = new PieceGrid(4, 55);
        effects.reset();
    }

    /** One unit per spawn rectangle (x, y, w, h, value). */
    private EnemySpawner row(int slots, int[] rects) {
        Layer points = new Layer();
        for (int i = 0; i < rects.length; i++) {
            points.addItem(new Integer(rects[i]));
        }
        EnemySpawner row = new EnemySpawner(slots, 56);
        row.loadSpawnPoints(points);
        row.setEffects(shots);
        row.attachEffectPool(effects);
        row.attachPointer(player);
        row.spawnWave(9235, 9221, 15, 0);
        return row;
    }

    @Test
    public void aUnitNearThePlayerAimsShootsAndGoesBackToWandering() {
        EnemySpawner row = row(1, new int[] {100, 200, 60, 40, 7});
        // Rectangle (100, 200, 60, 40) puts the unit at its centre x, 100 + 60 / 2 = 130, and at
        // its bottom y, 200 + 40 = 240.
        assertEquals(130, row.getX(0));
        assertEquals(240, row.getY(0));

        player.placeAt(100, 230);
        row.update();
        // With the player at (100, 230), one update is enough to move the unit to state 7 with
        // animation 6.
        assertEquals(7, row.states[0]);
        assertEquals(6, row.animationIds[0]);
        // The loop allows up to ten updates for state 12. By then shot slot 0 is flying with
        // animation 1 and the unit holds a hit effect.
        for (int n = 0; n < 10 && row.states[0] != 12; n++) {
            row.update();
        }
        assertEquals(12, row.states[0]);
        assertEquals(9, row.animationIds[0]);
        assertEquals(1, shots.animationIds[0]);
        assertTrue(effects.isOccupied(row.effectIds[0]));

        player.placeAt(600, 100);
        // With the player gone, the unit goes back to state 1, and its animation follows one
        // update later.
        for (int n = 0; n < 10 && row.states[0] != 1; n++) {
            row.update();
            effects.update();
        }
        row.update();
        assertEquals(1, row.animationIds[0]);
        // A hit effect is released on its third update, after which the unit's effectIds entry
        // reads -1.
        for (int n = 0; n < 3; n++) {
            effects.update();
            row.update();
        }
        assertEquals(-1, row.effectIds[0]);
    }

    @Test
    public void aShotThatReachesThePlayerDamagesItOnce() {
        player.placeAt(100, 230);
        // The shot starts at (130, 216) near the player at (100, 230). After 14 updates the model
        // reads 85 and the shot shows animation 7; the value drops only once even though the
        // updates go on.
        shots.spawnSlot(1, 130, 216, 15);
        for (int n = 0; n < 14; n++) {
            shots.update();
        }
        assertEquals(85, model.value);
        assertEquals(7, shots.animationIds[0]);
    }

    @Test
    public void killedUnitsComeBackAtASpawnPoint() {
        EnemySpawner row = row(1, new int[] {100, 200, 60, 40, 7, 400, 200, 60, 40, 7});
        // Setting state 5 together with stateChanged kills the unit, and within five updates its
        // slot is free.
        row.states[0] = 5;
        row.stateChanged[0] = true;
        for (int n = 0; n < 5; n++) {
            row.update();
        }
        assertTrue(row.slotFree[0]);
        for (int n = 0; n < 30; n++) {
            row.update();
        }
        assertFalse(row.slotFree[0]);
        // Both rectangles have the same bottom, 200 + 40 = 240, so this holds whichever spawn
        // point was chosen.
        assertEquals(240, row.getY(0));
    }

    @Test
    public void aHitEffectIsReleasedOnItsThirdUpdate() {
        // acquire returns the slot index that is then checked with isOccupied.
        int i = effects.acquire(12, false);
        effects.update();
        effects.update();
        assertTrue(effects.isOccupied(i));
        effects.update();
        assertFalse(effects.isOccupied(i));
    }
}
