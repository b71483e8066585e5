/*
 * Runs game code inside MicroEmulator in a test, with no window: call Emulator.start() (or
 * startGame, which also makes the game's engine, save data and sound) first, e.g. in @Before. It
 * starts the emulator once per JVM with its launcher MIDlet and a memory record store. Afterwards
 * Image, Font, RecordStore, Manager and GameCanvas work as on the device, and `new GameApp()` gives
 * TextBox its GameApp.getInstance(). Record stores last until the JVM ends. Sound: pom.xml points
 * ALSA_CONFIG_PATH at alsa-null.conf so MIDI plays on machines without a sound card.
 */
package unnamed;

import java.lang.reflect.Field;

import javax.microedition.media.Player;

final class Emulator {
    private static boolean started;

    static synchronized void start() {
        if (!started) {
            started = true;
            System.setProperty("java.awt.headless", "true");
            org.microemu.app.Headless.main(new String[] {"--appclassloader", "system"});
        }
    }

    /** The emulator, then the game's own start: GameApp, engine on a canvas, save data, sound. */
    static void startGame() {
        start();
        new GameApp();
        Platform canvas = new Platform();
        new GameEngine(canvas);
        GameEngine.saveData = new SaveData();
        new SoundPlayer(canvas, 1);
    }

    /** The state of the Player the game's SoundPlayer last started. */
    static int soundState() throws Exception {
        Field f = SoundPlayer.class.getDeclaredField("currentPlayer");
        f.setAccessible(true);
        return ((Player) f.get(SoundPlayer.getInstance())).getState();
    }
}
