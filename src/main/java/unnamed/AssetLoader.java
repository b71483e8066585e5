/*
 * Loads numbered byte records from a platform store into a static cache shared by every loader and
 * passes each one to subclass hooks through Platform's shared read and write buffers. init must
 * run first: while the cache is null, loadAll, loadOne and saveOne do nothing. A missing record
 * goes to onMissing and is then saved, and a found record goes to onLoaded.
 */
package unnamed;

public abstract class AssetLoader {
    public Platform store = GameEngine.canvas;

    /**
     * Static, so all subclasses share one cache; init replaces it and drops every earlier record.
     */
    public static byte[][] cache;
    public static int count;

    public static void init(int count) {
        AssetLoader.count = count;
        cache = new byte[AssetLoader.count][];
    }

    public void loadAll() {
        for (int i = 0; i < count; i++) {
            loadOne(i);
        }
    }

    public abstract void onMissing(int index);
    public abstract void onLoaded(int index);
    public abstract void onSave(int index);


    public void loadOne(int index) {
        if (cache != null) {
            cache[index] = store.loadRecord(index);
            if (cache[index] == null) {
                onMissing(index);

                // Because loadRecord returned null, this save writes nothing unless onMissing has
                // put an array into cache[index].
                saveOne(index);
            } else {
                // onLoaded and onSave read and write through Platform's shared buffer, which
                // starts at position 0.
                Platform.readBuffer = cache[index];
                Platform.readPos = 0;
                onLoaded(index);
            }
        }
    }

    public void saveOne(int index) {
        if (cache != null && cache[index] != null) {
            // The write buffer is the cached array itself, so onSave fills the same array that
            // saveRecord then stores.
            Platform.writeBuffer = cache[index];
            Platform.writePos = 0;
            onSave(index);
            store.saveRecord(index, cache[index]);
        }
    }
}
