package unnamed;

import static org.junit.Assert.assertEquals;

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
    public void musicPlaysAtStartAndStopsWhilePaused() throws Exception {
        Emulator.start();
        GameApp app = new GameApp();
        app.startApp();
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
