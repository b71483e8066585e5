/*
 * Runs LevelScreen2 levels. level() sets the current level and a nonzero best score before init.
 * Level 26 opens a pause menu that pauses the player until a tap at (120, 260) closes it.
 * showResultPanels pauses the play field and the score board, and hideResultPanels is called to
 * undo it before play goes on. Placing the player on each field sprite in turn collects every
 * target and brings up the score panel. One very large frame time runs the clock out and brings up
 * the quit panel instead.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class FinalLevelTest {
    @Before
    public void setUp() {
        Emulator.startGame();
        Time.frameTime = 60;
    }

    private LevelScreen2 level(int index) {
        LevelLayout.currentLevel = index;
        SaveData.levelBest[index] = 1;
        LevelScreen2 scene = new LevelScreen2();
        scene.init();
        return scene;
    }

    private Object part(LevelScreen2 scene, Class kind) {
        for (int i = 0; i < scene.layers.size(); i++) {
            if (kind.isInstance(scene.layers.elementAt(i))) return scene.layers.elementAt(i);
        }
        return null;
    }

    @Test
    public void level26OpensItsPanelThenCollectingEveryTargetReachesTheScorePanel() {
        LevelScreen2 scene = level(26);
        PauseMenu menu = (PauseMenu) part(scene, PauseMenu.class);
        assertTrue(menu.isVisible() && scene.playerUnit.isPaused());
        // The press must reach PointerInput through poll before scene.update can see it.
        PointerInput.getInstance().onPointer(120, 260, 0);
        PointerInput.getInstance().poll();
        scene.update();
        assertFalse(menu.isVisible() || scene.playerUnit.isPaused());

        scene.showResultPanels();
        assertTrue(((PlayField) part(scene, PlayField.class)).isPaused());
        assertTrue(((ScoreBoard) part(scene, ScoreBoard.class)).isPaused());
        scene.hideResultPanels();

        PlayField field = (PlayField) part(scene, PlayField.class);
        // Sprite 0 is skipped; the player is put on every other sprite's position, one update
        // each.
        for (int i = 1; i < field.spriteCount; i++) {
            scene.playerUnit.setCenterX(field.getX(i));
            scene.playerUnit.setCenterY(field.getY(i));
            scene.update();
        }
        // The score panel appears only after one more update following the last target.
        scene.update();
        assertTrue(scene.scorePanel.isVisible());
        assertFalse(scene.menuPanel.isVisible());
    }

    @Test
    public void theClockRunningOutReachesTheQuitPanel() {
        LevelScreen2 scene = level(3);
        // A single frame time of 61000 runs the level's clock out within the two updates that
        // follow.
        Time.frameTime = 61000;
        scene.update();
        scene.update();
        assertTrue(scene.menuPanel.isVisible());
        assertFalse(scene.scorePanel.isVisible());
    }
}
