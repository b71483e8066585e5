/*
 * Tests ShopScene, where stars0 is the money and stars1 to stars3 are upgrade track levels. Prices
 * come from UpgradeCosts, so the first level of a track costs 5 and a track at level 3 is maxed.
 * key() presses and then releases a key, one frame each.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;

public class ShopTest {
    private Scene shop;

    @Before
    public void openShop() {
        Emulator.startGame();
        // SaveData's fields are static and carry over between tests, so every track starts at
        // level 0 again.
        SaveData.stars1 = 0;
        SaveData.stars2 = 0;
        SaveData.stars3 = 0;
    }

    private void start(int stars) {
        SaveData.stars0 = stars;
        shop = new ShopScene();
        shop.init();
    }

    /** Presses and lets go of a key, one frame each. */
    private void key(int code) {
        KeyInput keys = KeyInput.getInstance();
        keys.onKey(code, true);
        keys.poll();
        shop.update();
        keys.onKey(code, false);
        keys.poll();
        shop.update();
    }

    @Test
    public void buyingSpendsStarsRaisesTheTrackAndIsSaved() {
        start(15);
        key(18);
        key(18);
        // Buying the first level costs 5, so 15 stars leave 10; the new SaveData shows the
        // purchase was saved.
        assertEquals(10, SaveData.stars0);
        assertEquals(1, SaveData.stars2);
        new SaveData();
        assertEquals(10, SaveData.stars0);
        assertEquals(1, SaveData.stars2);
    }

    @Test
    public void tooFewStarsOpenTheInfoPopup() throws Exception {
        start(3);
        // 3 stars are less than the price of 5, so nothing is bought and the info popup opens
        // instead.
        key(18);
        key(18);
        assertEquals(0, SaveData.stars2);
        Field f = UpgradeScreen.class.getDeclaredField("infoPopup");
        f.setAccessible(true);
        assertTrue(((InfoPopup) f.get(shop.layers.elementAt(0))).isVisible());
    }

    @Test
    public void selectionSkipsAMaxedTrack() {
        // stars1 at 3 is a maxed track, so the selection passes over it and the purchase goes to
        // stars3.
        SaveData.stars1 = 3;
        start(999);
        key(17);
        key(18);
        key(18);
        assertEquals(3, SaveData.stars1);
        assertEquals(1, SaveData.stars3);
    }
}
