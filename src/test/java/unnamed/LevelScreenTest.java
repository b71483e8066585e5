/*
 * Tests LevelScreen through the engine. level() requests scene 1 with Scene.switchTo, and one
 * GameEngine update builds that scene for LevelLayout.currentLevel. The tests cover the score
 * panel's next button, which saves and opens the next level as a new GameScene. They also cover
 * keeping the best score, the levels where stages end, and the view being clamped to the world.
 * The pause panel, which stops the music and the clock, the level 0 tutorial, and steering the
 * player by holding a tap are tested as well.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.Test;

public class LevelScreenTest {
    @Before
    public void startGame() {
        Emulator.startGame();
        Time.frameTime = 66;
    }

    private static LevelScreen level(int index) {
        LevelLayout.currentLevel = index;
        Scene.switchTo((short) 1);
        // The requested scene exists only after this update, which is why the cast comes after it.
        GameEngine.getInstance().update();
        return (LevelScreen) GameEngine.scene;
    }

    @Test
    public void clearedLevelOpensScorePanelWhoseNextSavesAndStartsTheNextLevel() {
        SaveData.levelBest[1] = 0;
        LevelScreen level = level(1);
        level.playerUnit.addScore(30);
        level.playerUnit.clearLevel();
        // Clearing the level shows the score panel only from the next engine update on.
        GameEngine.getInstance().update();
        assertTrue(level.scorePanel.isVisible());

        // Button 1 is "next": its update stores the 30 points as level 1's best, moves
        // currentLevel to 2 and replaces the scene with a fresh GameScene.
        level.scorePanel.buttons.click(1);
        GameEngine.getInstance().update();
        assertEquals(30, SaveData.levelBest[1]);
        assertEquals(2, LevelLayout.currentLevel);
        assertTrue(GameEngine.scene instanceof GameScene && GameEngine.scene != level);
    }

    @Test
    public void lastLevelOffersNoNext() {
        ScorePanel panel = new ScorePanel(71, 26);
        panel.setFinalLevel(true);
        // With setFinalLevel(true), the panel keeps a single button, so there is no "next".
        assertEquals(1, panel.buttons.maxSprites);
    }

    @Test
    public void saveProgressKeepsTheBestScore() {
        SaveData.levelBest[2] = 500;
        LevelScreen level = level(2);
        level.scorePanel.setScore(300);
        // saveProgress keeps the higher score: 300 does not replace the stored 500.
        level.saveProgress();
        assertEquals(500, SaveData.levelBest[2]);
    }

    @Test
    public void stagesEndAtLevels3And10And18() {
        LevelScreen level = level(1);
        // Level 3 is in stage 0 and level 4 in stage 1; level 10 is in stage 1 and level 11 in
        // stage 2; level 18 is in stage 2 and level 19 in stage 3; level 26 is still in stage 3.
        int[] levels = {3, 4, 10, 11, 18, 19, 26};
        int[] stages = {0, 1, 1, 2, 2, 3, 3};
        for (int i = 0; i < levels.length; i++) {
            assertEquals(stages[i], level.stageOf(levels[i]));
        }
    }

    @Test
    public void viewStopsAtTheWorldsEdges() {
        LevelScreen level = level(1);
        // Two hundred steps of 20 take the player far past both edges. The view stops at the world
        // size minus the 240x400 screen, and the player's right side stays at least 12 inside the
        // world.
        for (int i = 0; i < 200; i++) {
            level.playerUnit.setCenterX(level.playerUnit.centerX() + 20);
            level.playerUnit.setCenterY(level.playerUnit.centerY() + 20);
            level.scrollToPlayer();
        }
        assertEquals(level.worldWidth - 240, level.scrollX);
        assertEquals(level.worldHeight - 400, level.scrollY);
        assertTrue(level.playerUnit.right() <= level.worldWidth - 12);
    }

    @Test
    public void pauseButtonOpensThePausePanelWhichResumesOrQuits() throws Exception {
        SoundPlayer sound = SoundPlayer.getInstance();
        // A sound is loaded and started so the music state can be checked at each step.
        sound.loadSound(0, 0, -1, 0);
        sound.requestPlay(-1, 0);
        sound.run();
        SaveData.levelBest[1] = 1;
        LevelScreen level = level(1);
        // dpad button 0 opens the pause panel, pauses the player and moves the music to
        // PREFETCHED.
        level.dpad.click(0);
        GameEngine.getInstance().update();
        assertTrue(level.pausePanel.isVisible() && level.playerUnit.isPaused());
        assertEquals(Player.PREFETCHED, Emulator.soundState());
        int time = level.elapsedTime;
        // Resume is button 0. After two updates the panel is gone, the elapsed time moves on again
        // and the music is STARTED.
        level.pausePanel.buttons.click(0);
        GameEngine.getInstance().update();
        GameEngine.getInstance().update();
        assertFalse(level.pausePanel.isVisible() || level.playerUnit.isPaused());
        assertTrue(level.elapsedTime > time);
        assertEquals(Player.STARTED, Emulator.soundState());
        level.dpad.click(0);
        GameEngine.getInstance().update();
        // Button 1 of the pause panel quits to MenuScreen, and the music keeps playing.
        level.pausePanel.buttons.click(1);
        GameEngine.getInstance().update();
        assertTrue(GameEngine.scene instanceof MenuScreen);
        assertEquals(Player.STARTED, Emulator.soundState());
    }

    @Test
    public void firstPlayOfLevel0ShowsTheTutorialUntilATap() {
        // A best score of 0 marks level 0 as never played, which opens the tutorial panel and
        // pauses the player until a press and release.
        SaveData.levelBest[0] = 0;
        LevelScreen level = level(0);
        assertTrue(level.resultPanel.isVisible() && level.playerUnit.isPaused());
        PointerInput pointer = PointerInput.getInstance();
        pointer.onPointer(120, 200, 0);
        pointer.poll();
        GameEngine.getInstance().update();
        pointer.onPointer(120, 200, 2);
        pointer.poll();
        GameEngine.getInstance().update();
        assertFalse(level.resultPanel.isVisible() || level.playerUnit.isPaused());
    }

    @Test
    public void holdingATapAwayFromThePlayerSteersItAndLettingGoStopsIt() {
        SaveData.levelBest[1] = 1;
        LevelScreen level = level(1);
        PointerInput pointer = PointerInput.getInstance();
        int x = level.playerUnit.centerX();
        // Pointer positions are in screen coordinates, so the scroll offsets are subtracted from
        // the player's world position.
        int y = level.playerUnit.centerY() - level.scrollY;
        pointer.onPointer(x - level.scrollX + 60, y, 0);
        for (int i = 0; i < 3; i++) {
            pointer.poll();
            GameEngine.getInstance().update();
        }
        int moved = level.playerUnit.centerX();
        assertTrue(moved > x);
        // Releasing the pointer stops the player: centerX stays the same over the next frame.
        pointer.onPointer(x - level.scrollX + 60, y, 2);
        pointer.poll();
        GameEngine.getInstance().update();
        int stopped = level.playerUnit.centerX();
        pointer.poll();
        GameEngine.getInstance().update();
        assertEquals(stopped, level.playerUnit.centerX());
    }
}
