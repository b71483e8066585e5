/*
 * Checks that GameScene builds level 0 from LevelLayout's row and slot counts, that walking the
 * player through the level clears it and shows the score panel, and that a defeat shows the menu
 * panel instead. setUp starts the emulator and the game, fixes the frame time and the level, and
 * gives level 0 a nonzero best score. The best score is what keeps LevelScreenTest's first-play
 * tutorial panel of level 0 closed. Each test builds its scene with level() and then drives it
 * frame by frame, either with step() or with a plain update.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BoardTest {
    /**
     * Level 0's own count arrays, kept because a test replaces them. LevelLayout's tables are
     * static, so tearDown must put them back or later tests would build the changed level.
     */
    private int[] rows, slots;

    @Before
    public void setUp() {
        Emulator.startGame();
        Time.frameTime = 60;
        LevelLayout.currentLevel = 0;
        SaveData.levelBest[0] = 1;
        rows = LevelLayout.rowCounts[0];
        slots = LevelLayout.slotCounts[0];
    }

    @After
    public void tearDown() {
        LevelLayout.rowCounts[0] = rows;
        LevelLayout.slotCounts[0] = slots;
    }

    private GameScene level() {
        GameScene scene = new GameScene();
        scene.init();
        scene.update();
        return scene;
    }

    /**
     * Counts by isInstance, so layers of a subclass of the given class are counted too.
     */
    private int count(GameScene scene, Class part) {
        int n = 0;
        for (int i = 0; i < scene.layers.size(); i++) {
            n += part.isInstance(scene.layers.elementAt(i)) ? 1 : 0;
        }
        return n;
    }

    /** The player steps onto (x, y) for one frame. */
    private void step(GameScene scene, int x, int y) {
        scene.playerUnit.placeAt(x, y);
        // The player's new position only has an effect through this update.
        scene.update();
    }

    @Test
    public void aLevelBuildsThePartsItsCountsAskFor() {
        // level 0: one card, an item row of two; no hero or enemy row, no meters
        GameScene scene = level();
        assertEquals(1, count(scene, CardRow.class));
        assertEquals(1, count(scene, CardPanel.class));
        assertEquals(1, count(scene, EnemySpawner.class));
        assertEquals(0, count(scene, UnitPool.class) + count(scene, SeekerGroup.class));
        // With only entries 1 and 2 of the rows set and every slot count zero, no card row, card
        // panel, enemy spawner or unit pool is built.
        LevelLayout.rowCounts[0] = new int[] {0, 1, 1, 0, 0, 0, 0, 0, 0, 0};
        LevelLayout.slotCounts[0] = new int[12];
        scene = level();
        assertEquals(0, count(scene, CardRow.class) + count(scene, CardPanel.class)
                + count(scene, EnemySpawner.class) + count(scene, UnitPool.class));
        // Even with none of those parts, stepping onto (60, 380) still clears the level.
        step(scene, 60, 380);
        assertTrue(scene.scorePanel.isVisible());
    }

    @Test
    public void clearingTheLevelShowsTheScorePanelWithThePlayersScore() {
        GameScene scene = level();
        // The first visit to (60, 380) does not clear the level; it clears only on the return
        // after (1140, 380). The pickup at (132, 312) brings the score to 10 on the way.
        step(scene, 60, 380);
        assertFalse(scene.playerUnit.isLevelCleared());
        step(scene, 132, 312);
        assertEquals(10, scene.playerUnit.getScore());
        step(scene, 1140, 380);
        assertFalse(scene.playerUnit.isLevelCleared());
        step(scene, 60, 380);
        assertTrue(scene.scorePanel.isVisible());
        assertFalse(scene.menuPanel.isVisible());
        // The panel shows 60, not the 10 the player held after the pickup.
        assertEquals(60, scene.scorePanel.getScore());
    }

    @Test
    public void aDefeatShowsTheQuitPanel() {
        GameScene scene = level();
        scene.hudLayer.setDefeated(true);
        scene.update();
        assertTrue(scene.menuPanel.isVisible());
        assertFalse(scene.scorePanel.isVisible());
    }
}
