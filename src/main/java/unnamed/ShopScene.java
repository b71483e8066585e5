package unnamed;

/**
 * Scene 13: the upgrade shop under a header whose one button leads back to scene 12. Fire belongs
 * to the shop, so the header is not run in a frame where fire goes down or up.
 */
public class ShopScene extends Scene {
    protected void buildLevel() {
        setup(7, 1, 0);
        loadHeader(6180, 6160, new int[] { 0, 1, 2 });
        addLayer(backdrop);
        addLayer(new UpgradeScreen(1));
    }

    public void update() {
        super.update();
        if (finished) return;
        if (!keys.isPressed(18) && !keys.isReleased(18)) {
            handleMenu(0, 13);
        }
    }

    protected void onSelect() {
        switchTo((short) 12);
    }
}
