package unnamed;

/** Star prices of the shop's upgrades. */
public class UpgradeCosts {
    /**
     * costs[n] buys level n + 1 of a track. A track at level 3 still reads costs[3] (never shown
     * nor charged), so there are four entries.
     */
    public static int[] costs = { 5, 10, 15, 0 };
}
