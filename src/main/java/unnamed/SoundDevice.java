package unnamed;

/**
 * What the game asks of its sound player.
 */
public interface SoundDevice {
    void loadSound(int slot, int resourceIndex, int loop, int priority);

    void unloadSound(int slot);

    void requestPlay(int currentSlot, int newSlot);

    void stopPlayback(int currentSlot);

    void shutdown();

    void pauseAll();

    void resumeAll();
}
