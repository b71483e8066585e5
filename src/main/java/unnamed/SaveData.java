/*
 * Keeps two save slots in static fields: slot 0 holds four star counts, and slot 1 holds the
 * current level plus the best score for each of 27 levels. onMissing, onLoaded and onSave each
 * switch on the slot number and must agree on each slot's layout.
 */
package unnamed;

/**
 * 存档数据（每个槽位的结构体和读写）
 */
public class SaveData extends AssetLoader {

    public static int stars0;
    public static int stars1;
    public static int stars2;
    public static int stars3;

    // 关卡历史最高分数
    public static int[] levelBest;

    // 当前关卡
    public static int currentLevel;

    public SaveData() {
        // Two slots are set up first; the fields then get their defaults before loadAll reads the
        // stored data.
        AssetLoader.init(2);
        resetStars();
        resetLevels();
        loadAll();
    }

    private void resetStars() {
        stars0 = 0;
        stars1 = 0;
        stars2 = 0;
        stars3 = 0;
    }

    private void resetLevels() {
        currentLevel = 0;
        // There are 27 entries, one per level index 0 to 26. A new array is made on each reset, so
        // any reference kept to the old array goes stale.
        levelBest = new int[27];
        for (int i = 0; i < 27; i++) {
            levelBest[i] = 0;
        }
    }

    /**
     * Buffer sizes must match what onSave emits: slot 0 is four ints (16 bytes), slot 1 is the
     * current level plus 27 scores (4 + 108 = 112 bytes).
     */
    public void onMissing(int slot) {
        switch (slot) {
            case 0:
                AssetLoader.cache[slot] = new byte[1 * 4 * 4];
                // The new buffer is all zeros, and the matching fields are reset to zero as well.
                resetStars();
                break;
            case 1:
                AssetLoader.cache[slot] = new byte[1 * 4 + 27 * 4];
                resetLevels();
                break;
        }
    }

    /**
     * Fields are read in exactly the order onSave writes them; reordering either side shifts
     * every value after the change.
     */
    public void onLoaded(int slot) {
        switch (slot) {
            case 0:
                stars0 = Platform.readInt();
                stars1 = Platform.readInt();
                stars2 = Platform.readInt();
                stars3 = Platform.readInt();
                break;
            case 1:
                currentLevel = Platform.readInt();
                // 关卡最高分
                for (int i = 0; i < 27; i++) {
                    levelBest[i] = Platform.readInt();
                }
                break;
        }
    }

    /**
     * Fields are written in the same order that onLoaded reads them; any other slot number writes
     * nothing.
     */
    public void onSave(int slot) {
        switch (slot) {
            case 0:
                Platform.writeInt(stars0);
                Platform.writeInt(stars1);
                Platform.writeInt(stars2);
                Platform.writeInt(stars3);
                break;
            case 1:
                Platform.writeInt(currentLevel);
                for (int i = 0; i < 27; i++) {
                    Platform.writeInt(levelBest[i]);
                }
                break;
        }
    }
}
