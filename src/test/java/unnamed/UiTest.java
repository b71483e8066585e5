/*
 * Tests the UI pieces against the shared PointerInput and KeyInput instances. touch() and key()
 * feed in one event and poll both inputs, which moves each input's state on by one frame. The
 * tests cover the menu's selection by key and by tap, a button that only counts a release inside
 * it, TextBox line wrapping and drawing, and a press and release that land in the same frame.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class UiTest {
    private final PointerInput pointer = PointerInput.getInstance();
    private final KeyInput keys = KeyInput.getInstance();

    @Before
    public void setUp() {
        Emulator.start();
        // GameApp is created so TextBox can find it through getInstance, and its font is selected.
        new GameApp().selectFont(0);
        new GameEngine(new Platform());
    }

    private void touch(int x, int y, int kind) {
        pointer.onPointer(x, y, kind);
        pointer.poll();
        keys.poll();
    }

    private void key(int code) {
        keys.onKey(code, true);
        keys.poll();
        pointer.poll();
    }

    @Test
    public void menuSelectionWrapsByKeyAndTapAndPlayLeavesTheMenu() {
        MenuScreen menu = new MenuScreen();
        GameEngine.getInstance().setScene(menu);
        menu.init();
        // Key 15 moves the selection from item 4 to item 1.
        key(15);
        menu.update();
        assertEquals(0, menu.menu.animationIds[4]);
        assertEquals(1, menu.menu.animationIds[1]);
        // A press and release at (210, 365) clears item 1's selection; a tap at (120, 308) then
        // leaves the menu.
        touch(210, 365, 0);
        menu.update();
        touch(210, 365, 2);
        menu.update();
        assertEquals(0, menu.menu.animationIds[1]);
        touch(120, 308, 0);
        menu.update();
        touch(120, 308, 2);
        menu.update();
        assertTrue(GameEngine.scene != menu);
    }

    @Test
    public void buttonSelectsOnlyWhenLetGoInside() {
        IntroScene intro = new IntroScene(71);
        intro.initMenu(6165, 6146);
        intro.createPanel();
        touch(100, 100, 0);
        intro.handleInput(pointer);
        // The press at (100, 100) is dragged to (100, 500) and released there, outside the button,
        // so nothing is selected.
        touch(100, 500, 1);
        intro.handleInput(pointer);
        touch(100, 500, 2);
        intro.handleInput(pointer);
        assertEquals(-1, intro.getSelected());
        touch(100, 100, 0);
        intro.handleInput(pointer);
        touch(100, 100, 2);
        intro.handleInput(pointer);
        assertEquals(0, intro.getSelected());
        // getSelected hands the selection out only once: the second call returns -1.
        assertEquals(-1, intro.getSelected());
    }

    @Test
    public void textBoxWrapsLongTextAndShowsItems() {
        TextBox box = new TextBox();
        box.allocItems(1);
        box.loadSprite(6164, 6145);
        box.layoutSprite(0);
        box.setText("one two three four five six seven");
        assertTrue(box.layout.getLineCount() > 2);
        box.setText("one");
        assertEquals(1, box.layout.getLineCount());

        TextBox items = new TextBox();
        items.allocItems(1);
        items.addItem("Help", 10, 10);
        Image image = Image.createImage(240, 400);
        Graphics g = image.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 240, 400);
        items.paint(g);
        int[] row = new int[40];
        // The 40 pixels at y 18 starting at x 10 lie across the drawn "Help"; at least one of them
        // differs from the black background.
        image.getRGB(row, 0, 40, 10, 18, 40, 1);
        int lit = 0;
        for (int i = 0; i < row.length; i++) {
            if ((row[i] & 0xFFFFFF) != 0) lit++;
        }
        assertTrue(lit > 0);
    }

    @Test
    public void aTapWithinOneFrameIsAPressThenARelease() {
        pointer.onPointer(5, 5, 0);
        pointer.onPointer(5, 5, 2);
        pointer.poll();
        // A press and a release within one frame are reported over two polls: pressed and held
        // first, then released.
        assertTrue(pointer.pressed[0] && pointer.held[0] && !pointer.released[0]);
        pointer.poll();
        assertTrue(!pointer.pressed[0] && !pointer.held[0] && pointer.released[0]);
    }
}
