/*
 * Starts GameApp through its MIDlet calls and checks that the menu scene comes up and that the
 * music follows the app's pause and start.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

public class GameAppTest {
    @Test
    public void startOpensTheMenuAndPlaysMusicThatStopsWhilePaused() throws Exception {
        Emulator.start();
        GameApp app = new GameApp();
        app.startApp();
        assertTrue(GameEngine.scene instanceof MenuScreen);
        // the frame loop builds the scene on its first frame
        for (int i = 0; i < 100 && GameEngine.scene.layers.isEmpty(); i++) {
            // The wait is at most 100 polls of 20 ms, about two seconds, for the frame loop to
            // fill the scene's layers.
            Thread.sleep(20);
        }
        assertFalse(GameEngine.scene.layers.isEmpty());
        // run() is called directly, so the queued music starts on the test thread.
        SoundPlayer.getInstance().run();
        assertEquals(Player.STARTED, Emulator.soundState());

        app.pauseApp();
        assertEquals(Player.PREFETCHED, Emulator.soundState());
        app.startApp();
        assertEquals(Player.STARTED, Emulator.soundState());
        // pauseAll leaves the player in PREFETCHED, the same state pauseApp leaves it in.
        SoundPlayer.getInstance().pauseAll();
        assertEquals(Player.PREFETCHED, Emulator.soundState());
        app.destroyApp(true);
    }
}
