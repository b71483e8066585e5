package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.media.Player;

import org.junit.Test;

public class GameAppTest {
    private static int soundState() throws Exception {
        Field f = SoundPlayer.class.getDeclaredField("currentPlayer");
        f.setAccessible(true);
        return ((Player) f.get(SoundPlayer.getInstance())).getState();
    }

    @Test
    public void startOpensTheMenuAndPlaysMusicThatStopsWhilePaused() throws Exception {
        Emulator.start();
        GameApp app = new GameApp();
        app.startApp();
        assertTrue(GameEngine.scene instanceof MenuScreen);
        // the frame loop builds the scene on its first frame
        for (int i = 0; i < 100 && GameEngine.scene.layers.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertFalse(GameEngine.scene.layers.isEmpty());
        SoundPlayer.getInstance().run();
        assertEquals(Player.STARTED, soundState());

        app.pauseApp();
        assertEquals(Player.PREFETCHED, soundState());
        app.startApp();
        assertEquals(Player.STARTED, soundState());
        SoundPlayer.getInstance().pauseAll();
        assertEquals(Player.PREFETCHED, soundState());
        app.destroyApp(true);
    }
}
