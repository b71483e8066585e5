/*
 * Shows a menu of four items and moves the highlight with keys or with taps on two arrow areas.
 * buildLevel adds a leading button and records where the items start after it. It then reads three
 * regions of that leading button: the previous and next tap areas, and the selector placement.
 * onResumeLevel uses that placement to put up a text box. Each frame, update runs the base
 * menu handling, then keys, then the pointer, and onSelect reacts to the chosen action.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class MenuScreen extends Scene {
    private final int itemCount = 4;

    private TextBox selectorSprite;

    private int[] leftKeyCodes;

    private int[] rightKeyCodes;

    private int[] buttonBounds;

    /**
     * Menu index of the first of the four items; item i is at firstItemIndex + i.
     */
    private int firstItemIndex;

    /**
     * Highlighted item, kept within 0..3 by wrapping in both directions.
     */
    private int selectedIndex;

    public MenuScreen() {
        host.setMode(3);
        selectedIndex = 0;
    }

    protected void paint(Graphics g) {
    }

    protected void buildLevel() {
        super.buildLevel();
        setup(6, 3, 0);
        loadHeader(6162,
                9217,
                new int[] {
                        6, 4, 5 });
        addLayer(backdrop);
        menu = new BaseScreen();
        menu.allocSlots(7);
        menu.setLayer(2);
        menu.addSprite(6164,
                6145, 0, 120, 200);
        // Read after only the first button exists, so it indexes the next button added and
        // firstItemIndex - 1 is the leading one.
        firstItemIndex = menu.spriteCount;
        menu.addSprite(6165,
                6146, 0, 120, 200);
        menu.addSprite(6166,
                6147, 1, 120, 200);
        menu.addSprite(6167,
                6148, 1, 120, 200);
        menu.addSprite(6168,
                6149, 1, 120, 200);
        // Regions 0, 1 and 3 of the leading button become the previous tap area, the next tap area
        // and the selector placement.
        leftKeyCodes = menu.getZone((firstItemIndex - 1), 0);
        rightKeyCodes = menu.getZone((firstItemIndex - 1), 1);
        buttonBounds = menu.getZone((firstItemIndex - 1), 3);
        System.out.println(((((((((("" + buttonBounds[0]) + " , ")
                + buttonBounds[1]) + " , ") + buttonBounds[2]) + " , ") + buttonBounds[3]))));
        menu.addSprite(6164,
                6145, 0, 120, 200);
        menu.addSprite(6164,
                6145, 1, 120, 200);
        addLayer(menu);
    }

    protected void onEnterLevel() {
        host.refresh();
    }

    protected void onResumeLevel() {
        // Depends on buttonBounds from buildLevel, so it must run after the level is built; its
        // four values place the text box.
        selectorSprite = new TextBox();
        selectorSprite.allocItems(1);
        selectorSprite.setLayer(5);
        selectorSprite.addItem(
                resources.getText(26),
                buttonBounds[0],
                buttonBounds[1],
                buttonBounds[2],
                buttonBounds[3]);
        addLayer(selectorSprite);
        host.refresh();
    }

    private void selectPrevious() {
        selectedIndex--;
        // Wrapping below zero: one step back from item 0 lands on item 3.
        if (selectedIndex < 0) selectedIndex = 3;
        // State 0 marks the selected item and 1 the other three.
        for (int i = 0; i < 4; i++) {
            if (i == selectedIndex)
                menu.setAnimation(i + firstItemIndex, 0);
            else
                menu.setAnimation(i + firstItemIndex, 1);
        }
    }

    private void selectNext() {
        selectedIndex++;
        if (selectedIndex > 3) selectedIndex = 0;
        for (int i = 0; i < 4; i++) {
            if (i == selectedIndex)
                menu.setAnimation(i + firstItemIndex, 0);
            else
                menu.setAnimation(i + firstItemIndex, 1);

        }
    }

    public void update() {
        super.update();
        if (finished) return;
        handleMenu(0, 12);
        handleKeys();
        handlePointer();
    }

    private void handleKeys() {

        // Arrow keys act only while key 18 is not held; 15 steps back and 16 forward, and never
        // both in one frame.
        if (!keys.isPressed(18)) {
            if (keys.isPressed(15)) {
                selectPrevious();
            } else if (keys.isPressed(16)) {
                selectNext();
            }
        }

    }

    private void handlePointer() {
        // Only a press of pointer 0 counts; the previous area is tested first, so a point inside
        // both areas steps back.
        if (input.pressed[0])
            if (input.isInside(leftKeyCodes, 0)) {
                selectPrevious();
            } else if (input.isInside(rightKeyCodes, 0)) {
                selectNext();
            }
    }

    protected void onSelect() {
        // Only action 0 does anything, switching to scene 1.
        switch (action) {
            case 0:
                GameEngine.scene.switchTo((short) 1);
                break;
        }
    }

};
