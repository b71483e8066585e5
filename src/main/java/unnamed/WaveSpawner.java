/*
 * Queues the ids of defeated things and respawns them at random once enough have piled up.
 * recordKill adds an id, an optional extra, and one to the count. Once the count reaches
 * clearPercent of capacity, bonus mode starts: tick adds up time, and each time killGoal is
 * reached it hands the listener a random queued id with a random extra (or 0), removing both and
 * lowering the count. Bonus mode ends when the count falls below bonusPercent. For example,
 * capacity 10 with the defaults of 40 and 20 switches on at 4 kills, respawns at counts 4, 3 and
 * 2, and stops at 1.
 */
package unnamed;

/**
 * 记录的 id 入队；数量比例达标后，按累计时间从队列中随机取出并重新生成。
 */
public class WaveSpawner {

    private final int spawnLimit = 2000;
    private final int defaultClearPercent = 40;
    private final int defaultBonusPercent = 20;

    private Layer pendingIds = new Layer();    // 待生成的 id
    private Layer pendingExtras = new Layer(); // 待生成的附加 id
    private SpriteLayer listener;

    private int killGoal;                       // 累计时间达到此值后生成一次
    private int accumulated = 0;
    private int spawnCount = 0;
    /**
     * Used as the divisor in the percentage checks, so it must be above 0.
     */
    private int capacity;
    private int clearPercent = defaultClearPercent;
    private int bonusPercent = defaultBonusPercent;
    private boolean bonusActive = false;

    private int[] spawnIds;
    private boolean[] spawnUsed;
    private int[] spawnTimes;

    public WaveSpawner(int capacity, int killGoal) {
        this.capacity = capacity;
        this.killGoal = killGoal;
        this.spawnIds = new int[capacity];
        this.spawnTimes = new int[capacity];
        this.spawnUsed = new boolean[capacity];
        for (int i = 0; i < capacity; i++) {
            spawnIds[i] = -1;
            spawnUsed[i] = false;
            spawnTimes[i] = 0;
        }
    }

    public void setListener(SpriteLayer listener) {
        this.listener = listener;
    }

    public void setKillGoal(int killGoal) {
        this.killGoal = killGoal;
    }

    public void setClearPercent(int percent) {
        this.clearPercent = percent;
    }

    public void setBonusPercent(int percent) {
        this.bonusPercent = percent;
    }

    public void queueSpawn(int mapId) {
        // Adds an id to the pool without counting toward the thresholds.
        pendingIds.addItem(new Integer(mapId));
    }

    public int takeRandomSpawn() {
        // Needs at least one queued id, because an empty queue makes the modulo divide by zero.
        int idx = GameEngine.nextRandom() % pendingIds.size();
        int id = ((Integer) pendingIds.itemAt(idx)).intValue();
        pendingIds.removeItemAt(idx);
        return id;
    }

    public void recordKill(int mapId, int extra) {
        pendingIds.addItem(new Integer(mapId));
        if (extra > -1) {
            pendingExtras.addItem(new Integer(extra));
        }
        spawnCount++;
        // The percentage uses integer division. With capacity 7, three kills give 42 and meet a 40
        // percent threshold; two kills give 28 and do not.
        if (spawnCount * 100 / capacity >= clearPercent) {
            bonusActive = true;
        }
    }

    public void tick(int elapsedMillis) {
        if (bonusActive) {
            if (spawnCount * 100 / capacity >= bonusPercent) {
                accumulated += elapsedMillis;
                // Leftover time is dropped on reset: with killGoal 1000, a total of 1030 starts
                // the next wait from 0.
                if (accumulated >= killGoal) {
                    int gap = GameEngine.nextRandom() % pendingIds.size();
                    if (pendingExtras.size() > 0) {
                        int spIdx = GameEngine.nextRandom() % pendingExtras.size();
                        // listener must be set before the first respawn. Extras are drawn
                        // independently of the id, and when none are left the extra is 0.
                        listener.spawn(((Integer) pendingIds.itemAt(gap)).intValue(),
                                ((Integer) pendingExtras.itemAt(spIdx)).intValue());
                        pendingExtras.removeItemAt(spIdx);
                    } else {
                        listener.spawn(((Integer) pendingIds.itemAt(gap)).intValue(), 0);
                    }
                    pendingIds.removeItemAt(gap);
                    accumulated = 0;
                    spawnCount--;
                }
            } else {
                bonusActive = false;
            }
        }
    }
}
