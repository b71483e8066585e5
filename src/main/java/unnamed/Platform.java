/*
 * The game's canvas and frame loop. Each frame it latches input, updates and draws the engine,
 * then lets the sound player start what was requested. It also holds the shared big-endian int
 * buffers that save slots are read from and written to, and keeps slot i in record i + 1 of one
 * record store.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

public class Platform extends GameCanvas implements Runnable {
    private static final String STORE = "unnamed";

    /**
     * About 15 frames a second.
     */
    private static final int FRAME_MS = 66;

    public static byte[] readBuffer;
    public static int readPos;
    public static byte[] writeBuffer;
    public static int writePos;

    public SoundPlayer soundPlayer;
    public boolean soundOn = true;

    private int originX, originY;

    public Platform() {
        super(false);
        setFullScreenMode(true);
    }

    public static int readInt() {
        int v = 0;
        for (int i = 0; i < 4; i++) v = (v << 8) | (readBuffer[readPos++] & 255);
        return v;
    }

    public static void writeInt(int v) {
        for (int shift = 24; shift >= 0; shift -= 8) writeBuffer[writePos++] = (byte) (v >> shift);
    }

    /**
     * Record of slot index, or null if it was never saved.
     */
    public byte[] loadRecord(int index) {
        try {
            RecordStore rs = RecordStore.openRecordStore(STORE, true);
            byte[] data = rs.getNumRecords() > index ? rs.getRecord(index + 1) : null;
            rs.closeRecordStore();
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Empty records are added first where lower slots were never saved.
     */
    public void saveRecord(int index, byte[] data) {
        try {
            RecordStore rs = RecordStore.openRecordStore(STORE, true);
            while (rs.getNumRecords() <= index) rs.addRecord(null, 0, 0);
            rs.setRecord(index + 1, data, 0, data.length);
            rs.closeRecordStore();
        } catch (Exception e) {
        }
    }

    public static void getPixels(Image image, int[] argb, int offset, int scanlength,
            int x, int y, int w, int h) {
        image.getRGB(argb, offset, scanlength, x, y, w, h);
    }

    public static void drawPixels(Graphics g, int[] argb, int offset, int scanlength,
            int x, int y, int w, int h, boolean processAlpha) {
        // MicroEmulator's drawRGB fails on pixels outside the clip and draws every pixel opaque, so
        // the part inside the clip is drawn as an image made from the pixels.
        int left = Math.max(x, g.getClipX());
        int top = Math.max(y, g.getClipY());
        int right = Math.min(x + w, g.getClipX() + g.getClipWidth());
        int bottom = Math.min(y + h, g.getClipY() + g.getClipHeight());
        if (right > left && bottom > top) {
            int[] part = new int[(right - left) * (bottom - top)];
            for (int row = top; row < bottom; row++) {
                System.arraycopy(argb, offset + (row - y) * scanlength + left - x, part,
                        (row - top) * (right - left), right - left);
            }
            g.drawImage(Image.createRGBImage(part, right - left, bottom - top, processAlpha), left, top,
                    Graphics.TOP | Graphics.LEFT);
        }
    }

    public void setOrigin(int x, int y) {
        originX = x;
        originY = y;
    }

    /**
     * Draws the scene's visible objects in the order the scene keeps them.
     */
    public void paintFrame(Graphics g) {
        Vector layers = GameEngine.scene.layers;
        for (int i = 0; i < layers.size(); i++) {
            Time t = (Time) layers.elementAt(i);
            if (t.isVisible()) t.paint(g);
        }
    }

    private int steps, step;

    /** Starts a loading progress of n steps; each refresh draws the bar one step further. */
    public void setMode(int n) {
        steps = n;
        step = 0;
    }

    public void refresh() {
        Graphics g = getGraphics();
        step++;
        g.setColor(0xFFFFFF);
        g.fillRect(20, 196, 200 * step / steps, 8);
        flushGraphics();
    }

    public void resetClip(Graphics g) {
        g.setClip(0, 0, 240, 400);
    }

    public void updateSettings(boolean save) {
        soundOn = MusicToggle.enabled || SoundToggle.enabled;
    }

    /**
     * Runs until GameEngine.destroy drops this canvas.
     */
    public void run() {
        long last = System.currentTimeMillis();
        while (true) {
            long now = System.currentTimeMillis();
            synchronized (this) {
                if (GameEngine.canvas != this) return;
                Time.frameTime = (int) (now - last);
                PointerInput.getInstance().poll();
                KeyInput.getInstance().poll();
                GameEngine.getInstance().update();
                Graphics g = getGraphics();
                g.setColor(0);
                g.fillRect(0, 0, getWidth(), getHeight());
                GameEngine.getInstance().render(g);
                flushGraphics();
                if (soundPlayer != null) soundPlayer.run();
            }
            last = now;
            long wait = FRAME_MS - (System.currentTimeMillis() - now);
            try {
                if (wait > 0) Thread.sleep(wait);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static int gameCode(int action) {
        switch (action) {
            case UP: return 14;
            case LEFT: return 15;
            case RIGHT: return 16;
            case DOWN: return 17;
            case FIRE: return 18;
        }
        return -1;
    }

    protected void keyPressed(int keyCode) {
        int code = gameCode(getGameAction(keyCode));
        if (code >= 0) KeyInput.getInstance().onKey(code, true);
    }

    protected void keyReleased(int keyCode) {
        int code = gameCode(getGameAction(keyCode));
        if (code >= 0) KeyInput.getInstance().onKey(code, false);
    }

    protected void pointerPressed(int x, int y) {
        PointerInput.getInstance().onPointer(x - originX, y - originY, 0);
    }

    protected void pointerDragged(int x, int y) {
        PointerInput.getInstance().onPointer(x - originX, y - originY, 1);
    }

    protected void pointerReleased(int x, int y) {
        PointerInput.getInstance().onPointer(x - originX, y - originY, 2);
    }
}
