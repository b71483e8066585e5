/*
 * Plays short sounds through MIDP media Players held in numbered slots. loadSound builds and
 * prefetches a Player from resource bytes. requestPlay only records which slot should play next,
 * weighed by priority, and run later stops the current sound and starts that one. stopPlayback,
 * unloadSound and shutdown clear the pending and current slots, and shutdown also closes every
 * Player and blocks later loads and playback. Every state-changing method except requestPlay holds
 * the object's lock.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class SoundPlayer implements SoundDevice, Runnable {
    private Platform game;

    private int soundCount;

    private volatile boolean shutdownRequested;

    private int pendingIndex;

    /**
     * Slot now playing, or -1; pendingIndex is the slot that run will start next, or -1.
     */
    private int currentIndex;

    private int[] loopCounts;

    private int[] priorities;

    private int volume = 100;

    private int unusedIndexA = -1;

    private int unusedIndexB = -1;

    private Player[] players;

    private Player currentPlayer;

    private Player pausedPlayer;

    public SoundPlayer(Platform game, int count) {
        this.game = game;
        pendingIndex = -1;
        currentIndex = -1;
        soundCount = count;
        loopCounts = new int[count];
        priorities = new int[count];
        players = new Player[count];
        // Registers itself on the game object passed in.
        game.soundPlayer = this;
    }

    public static SoundPlayer getInstance() {
        return GameEngine.canvas.soundPlayer;
    }

    /**
     * Stops the sound now playing; resumeAll starts it again from where it stopped.
     */
    public synchronized void pauseAll() {
        try {
            if (currentPlayer != null && currentPlayer.getState() == Player.STARTED) {
                currentPlayer.stop();
                pausedPlayer = currentPlayer;
            }
        } catch (Throwable ignored) {
        }
    }

    public synchronized void resumeAll() {
        try {
            if (pausedPlayer != null && pausedPlayer == currentPlayer) currentPlayer.start();
        } catch (Throwable ignored) {
        }
        pausedPlayer = null;
    }

    public synchronized void shutdown() {
        if (!shutdownRequested) {
            shutdownRequested = true;
            unloadSound(-1);
        }
    }

    public boolean isActive() {
        game.updateSettings(false);
        // Settings are refreshed first, so turning sound off stops new playback from the next
        // call.
        if (!shutdownRequested && game.soundOn)
            return true;
        return false;
    }

    String mimeTypeFor(byte typeCode) {
        return typeCode == 1 ? "audio/x-wav"
                : typeCode == 2 ? "audio/mpeg"
                : typeCode == 3 ? "audio/amr" : typeCode == 8 ? "audio/x-tone-seq"
                : typeCode == 10 ? "application/x-smaf" : "audio/midi";
    }

    private static Player createPlayer(byte[] data, int offset, int length,
            String mime) throws IOException, MediaException {
        return Manager.createPlayer(new ByteArrayInputStream(data), mime);
    }

    public synchronized void run() {
        if (!isActive()) return;
        int next = pendingIndex;
        if (next >= 0) {
            // The current sound is stopped and the request cleared before the new one starts, so a
            // failed prefetch or start drops the request and leaves nothing playing.
            if (currentIndex >= 0) stopPlayback(0);
            pendingIndex = -1;
            Player p = players[next];
            try {
                p.prefetch();
            } catch (Throwable ignored) {
                return;
            }
            // Failures to rewind or to set the loop count are ignored, and the sound still starts.
            try {
                p.setMediaTime(0L);
            } catch (Throwable ignored) {
            }
            try {
                p.setLoopCount(loopCounts[next]);
            } catch (Throwable ignored) {
            }
            try {
                p.start();
            } catch (Throwable ignored) {
                return;
            }
            currentIndex = next;
            currentPlayer = p;
        }
    }

    public synchronized void loadSound(int slot, int resourceIndex, int loop,
            int priority) {
        if (shutdownRequested) return;
        // Loading over an occupied slot closes the old Player first. Any later failure returns
        // without a report, after the loop count and priority have already been stored.
        if (players[slot] != null) unloadSound(slot);
        loopCounts[slot] = loop;
        priorities[slot] = priority;
        byte[] data;
        try {
            data = ResourceStore.loadBytes(resourceIndex);
            players[slot] = createPlayer(data, 0, data.length,
                    mimeTypeFor(ResourceStore.getType(resourceIndex)));
            players[slot].realize();
            players[slot].prefetch();
        } catch (Throwable exception) {
            return;
        }
    }

    public synchronized void unloadSound(int slot) {
        // Slot -1 means every slot; a slot that is playing or queued has its playback stopped
        // before its Player is closed.
        if (slot == -1) {
            for (int i = 0; i < soundCount; i++)
                unloadSound(i);
            return;
        }
        if (currentIndex == slot || pendingIndex == slot) stopPlayback(0);
        if (players[slot] != null) {
            players[slot].close();
            players[slot] = null;
        }
    }

    public void requestPlay(int currentSlot, int newSlot) {
        if (!isActive()) return;
        // A new slot replaces a queued one only if its priority is at least as high, and it is
        // refused while a started sound has strictly higher priority. With priority 5 playing, a 3
        // is ignored and a 5 is queued.
        if (players[newSlot] != null
                && (pendingIndex < 0 || priorities[pendingIndex] <= priorities[newSlot])) {
            int cur = currentIndex;
            Player p = currentPlayer;
            if (p != null && p.getState() == Player.STARTED
                    && priorities[cur] > priorities[newSlot]) return;
            pendingIndex = newSlot;
        }
    }

    public synchronized void stopPlayback(int currentSlot) {
        // Stops the Player only if it is in the STARTED state, then clears the current and pending
        // slots in every case.
        if (currentPlayer != null) {
            try {
                if (currentPlayer.getState() == Player.STARTED)
                    currentPlayer.stop();
            } catch (Throwable ignored) {
            }
            currentPlayer = null;
        }
        pendingIndex = -1;
        currentIndex = -1;
    }
};
