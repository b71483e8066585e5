/*
 * Sets the star count, a level best and the current level, writes them with saveOne(1) and
 * saveOne(0), and zeroes currentLevel. A new SaveData then reads all three back from the record
 * store, which keeps them for as long as the JVM runs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SaveDataTest {
    @Test
    public void progressComesBackFromTheRecordStore() {
        Emulator.start();
        new GameEngine(new Platform());
        GameEngine.saveData = new SaveData();
        SaveData.stars0 = 12;
        SaveData.levelBest[26] = 340;
        SaveData.currentLevel = 9;
        GameEngine.saveData.saveOne(1);
        GameEngine.saveData.saveOne(0);
        SaveData.currentLevel = 0;

        new SaveData();
        assertEquals(12, SaveData.stars0);
        assertEquals(340, SaveData.levelBest[26]);
        assertEquals(9, SaveData.currentLevel);
    }
}
