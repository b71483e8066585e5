/*
 * Draws into a white 240x400 off-screen Image and reads single pixels back. It checks that a Scene
 * paints its BaseScreen groups in layer order, at their positions and in each animation frame's
 * size. It also checks that the facingLeft flag mirrors a frame to the other side of its anchor.
 * paint() draws the whole scene through GameEngine.canvas.paintFrame when given null, and
 * otherwise only the given item.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class DrawingTest {
    private static final int WHITE = 0xFFFFFF;

    @Before
    public void startGame() {
        Emulator.startGame();
    }

    /** A white picture with the item drawn on it, or, without one, the scene's objects. */
    private static Image paint(Time item) {
        Image image = Image.createImage(240, 400);
        Graphics g = image.getGraphics();
        g.setColor(WHITE);
        g.fillRect(0, 0, 240, 400);
        if (item == null) {
            GameEngine.canvas.paintFrame(g);
        } else {
            item.paint(g);
        }
        return image;
    }

    private static int pixel(Image image, int x, int y) {
        int[] argb = new int[1];
        image.getRGB(argb, 0, 1, x, y, 1, 1);
        // getRGB returns ARGB, so the alpha byte is masked off before comparing with WHITE.
        return argb[0] & 0xFFFFFF;
    }

    @Test
    public void addedGroupsAreDrawnByLayerAtTheirPositionsInTheirFramesSizes() {
        Scene scene = new Scene() {
        };
        BaseScreen top = new BaseScreen();
        top.setLayer(5);
        top.allocSlots(1);
        // set 7184 animation 1 shows frame 1 (32x40, anchor at its centre) three times, then frame 0 (1x1)
        top.addSprite(7200, 7184, 1, 100, 100);
        BaseScreen bottom = new BaseScreen();
        bottom.setLayer(2);
        scene.addLayer(top);
        scene.addLayer(bottom);
        // bottom was added after top but sits at index 0, because layer 2 is ordered before layer
        // 5.
        assertSame(bottom, scene.layers.elementAt(0));

        GameEngine.scene = scene;
        Image image = paint(null);
        // Frame 1 is 32x40 and centred on (100, 100), so it spans x 84..115 and y 80..119; both
        // corners are painted.
        assertTrue(pixel(image, 84, 80) != WHITE && pixel(image, 115, 119) != WHITE);
        assertEquals(WHITE, pixel(image, 100, 90));
        // Three updates use up frame 1's three showings, which leaves the 1x1 frame 0. After that
        // only the anchor pixel is drawn and (84, 80) is white again.
        for (int i = 0; i < 3; i++) {
            top.update();
        }
        image = paint(null);
        assertEquals(WHITE, pixel(image, 84, 80));
        assertTrue(pixel(image, 100, 100) != WHITE);
    }

    @Test
    public void aMirroredFrameIsDrawnThroughTransformedImageOnTheOtherSide() {
        BaseScreen group = new BaseScreen();
        group.allocSlots(1);
        // set 6160 frame 1: 60x30 with its top left 116 left of and 196 above the anchor
        group.addSprite(6180, 6160, 0, 120, 200);
        // The anchor (120, 200) puts the plain frame's top left at (4, 4), spanning x 4..63.
        // Mirrored, the frame lies 116 to the right of the anchor instead, spanning x 176..235.
        Image plain = paint(group);
        group.facingLeft[0] = true;
        Image mirrored = paint(group);
        assertTrue(pixel(plain, 4, 4) != WHITE);
        assertEquals(WHITE, pixel(plain, 176, 4));
        assertEquals(pixel(plain, 4, 4), pixel(mirrored, 176, 4));
        assertEquals(WHITE, pixel(mirrored, 4, 4));
        assertEquals(WHITE, pixel(mirrored, 200, 20));
    }
}
