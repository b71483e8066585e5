/*
 * The MIDlet. The first startApp builds the canvas, engine, save data and sound, plays the music
 * in slot 0, opens the first scene and starts the frame loop; later calls resume the game.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

public class GameApp extends MIDlet {
    private static GameApp instance;

    public GameFont font = new GameFont();

    private Platform canvas;

    public GameApp() {
        instance = this;
    }

    public static GameApp getInstance() {
        return instance;
    }

    /**
     * style is a MIDP font style: 0 plain, 1 bold, 2 italic.
     */
    public void selectFont(int style) {
        font.face = Font.getFont(Font.FACE_PROPORTIONAL, style, Font.SIZE_MEDIUM);
    }

    protected void startApp() {
        if (canvas != null) {
            GameEngine.getInstance().resume();
            canvas.soundPlayer.resumeAll();
            return;
        }
        canvas = new Platform();
        new GameEngine(canvas);
        GameEngine.saveData = new SaveData();
        LevelLayout.currentLevel = SaveData.currentLevel;
        new SoundPlayer(canvas, 1);
        canvas.soundPlayer.loadSound(0, 0, -1, 0);
        canvas.soundPlayer.requestPlay(-1, 0);
        Scene.switchTo((short) 12);
        Display.getDisplay(this).setCurrent(canvas);
        new Thread(canvas).start();
    }

    protected void pauseApp() {
        GameEngine.getInstance().pause();
        canvas.soundPlayer.pauseAll();
    }

    protected void destroyApp(boolean unconditional) {
        canvas.soundPlayer.shutdown();
        synchronized (canvas) {
            GameEngine.destroy();
        }
    }
}
