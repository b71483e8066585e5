/*
 * Draws a panel made of an optional sprite background, a block of wrapped text that scrolls line
 * by line with a proportional scrollbar, and a fixed list of short text items, each with its own
 * position, alignment and font. Callers size the item list with allocItems. They may then call
 * loadSprite and layoutSprite to take the text rectangle from the sprite's zones. setText then
 * wraps the text and sets PointerInput's drag range. paint reads this shared state each frame and
 * shifts everything by scrollOffset. releaseSprites passes the frame's anchors to PointerInput
 * before returning the bank entries.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Text box widget with an optional sprite background, wrapped scrollable text
 * and a list of positioned text items.
 */
public class TextBox extends Time {
    private boolean ready;
    private int itemCount = 0;
    private int filledCount = 0;
    private int[][] itemPos;
    private int[] itemWidth;
    private int[] itemHeight;
    private int[] itemLayer;
    private String[] itemText;
    private boolean[] itemBold;
    protected int[] scrollOffset;
    protected PointerInput input;
    protected boolean hasSprite = false;
    protected boolean dirty = false;
    protected int baseX, baseY, spriteW, spriteH;
    /**
     * Text rectangle on screen: setText wraps to textW - 5, paint clips to it, and the 5-pixel
     * scrollbar uses its right edge.
     */
    protected int textX, textY, textW, textH;
    protected TextLayout layout;
    protected int page;
    /**
     * visibleLines is lineCount capped at the number of lines that fit in textH; stepUp and
     * stepDown keep scrollLine within 0..lineCount - visibleLines.
     */
    private int lineCount, visibleLines, scrollLine;
    protected int lastX, lastY;
    private int spriteBank, spriteIndex;
    protected Animation sprite;
    protected boolean touchHeld = false;
    protected boolean keyHeld = false;
    protected boolean scrollable = false;
    protected int boundX = 0;
    protected int boundY = 0;
    protected int boundW = 240;
    protected int boundH = 400;
    protected int bias = 0;
    protected int margin = 0;
    protected int scrollMax;
    protected int frameBank;
    protected int frameIndex;
    protected Animation frame;
    protected int mode;
    protected int[] frameCells;
    protected int scrollPos;
    protected int insetX;
    protected int lineSpacing;
    protected int dragTicks;
    protected int pageLines;
    protected int cursorLine;

    protected int hitIndex = -1;
    protected int fillColor, lineColor;
    protected GameApp theme;

    public TextBox() {
        input = PointerInput.getInstance();
        ready = true;
        mode = 0;
        page = 0;
        if (theme == null) {
            theme = GameApp.getInstance();
        }
        fillColor = 0x000000;
        lineColor = 0x000000;
        resetOffset();
    }

    /**
     * Mutates the existing array, so anything holding a reference to scrollOffset sees the reset.
     */
    public void resetOffset() {
        if (scrollOffset == null) {
            scrollOffset = new int[2];
        }
        for (int i = 0; i < 2; i++) {
            scrollOffset[i] = 0;
        }
    }

    /**
     * Discards any previous items. Every slot starts empty, with zero width and height, layer 0
     * and not bold, and addItem fills slots from index 0.
     */
    public void allocItems(int count) {
        itemCount = count;
        itemPos = new int[itemCount][2];
        itemText = new String[itemCount];
        itemWidth = new int[itemCount];
        itemHeight = new int[itemCount];
        itemLayer = new int[itemCount];
        itemBold = new boolean[itemCount];

        for (int i = 0; i < itemCount; i++) {
            itemWidth[i] = 0;
            itemHeight[i] = 0;
            itemLayer[i] = 0;
            itemBold[i] = false;
        }

        filledCount = 0;
    }

    /**
     * Appends at filledCount and ignores calls once the box is full; paint draws only the first
     * filledCount slots.
     */
    public void addItem(String text, int x, int y) {
        if (filledCount < itemCount) {
            itemText[filledCount] = text;
            itemPos[filledCount][0] = x;
            itemPos[filledCount][1] = y;
            filledCount++;
        }
    }

    /**
     * Width goes into the slot before delegating because the base overload is the one that
     * advances filledCount; the repeated check leaves a full box untouched.
     */
    public void addItem(String text, int x, int y, int width) {
        if (filledCount < itemCount) {
            itemWidth[filledCount] = width;
            addItem(text, x, y);
        }
    }

    public void addItem(String text, int x, int y, int width, int height) {
        if (filledCount < itemCount) {
            itemHeight[filledCount] = height;
            addItem(text, x, y, width);
        }
    }

    /**
     * index is not checked here, so an index at or beyond itemCount throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setItemLayer(int index, int layer) {
        itemLayer[index] = layer;
    }

    public void setItemText(int index, String text) {
        if (index < itemCount)
            itemText[index] = text;
    }

    /**
     * Resets width to 0, so the item loses centring unless a wider overload sets it again; height
     * keeps its old value.
     */
    public void setItem(int index, String text, int x, int y) {
        setItemText(index, text);
        if (index < itemCount) {
            itemPos[index][0] = x;
            itemPos[index][1] = y;
            itemWidth[index] = 0;
        }
    }

    public void setItem(int index, String text, int x, int y, int width) {
        setItem(index, text, x, y);
        if (index < itemCount)
            itemWidth[index] = width;
    }

    public void setItem(int index, String text, int x, int y, int width, int height) {
        setItem(index, text, x, y, width);
        if (index < itemCount)
            itemHeight[index] = height;
    }

    public void loadSprite(int bank, int slot) {
        if (sprite != null) {
            sprite = null;
            SpriteBank.release(spriteBank, spriteIndex);
            spriteBank = -1;
            spriteIndex = -1;
        }
        SpriteBank.load(bank, slot);
        spriteBank = SpriteBank.getLastBank();
        spriteIndex = SpriteBank.getLastIndex();
    }

    /**
     * Anchors the animation at (120, 200). Zone 1 of frame 0 holds the text rectangle as offsets
     * from that anchor, so a zone of (-100, -50, 200, 100) puts 200 by 100 text at (20, 150),
     * which also becomes the bounds. With one or two items, zones 0 and 1 overwrite their
     * geometry; other counts keep theirs. loadSprite must have run first.
     */
    public void layoutSprite(int frame) {
        sprite = SpriteBank.entries[spriteIndex].getAnimation(frame);
        int[] zone = new int[5];
        sprite.getZone(0, zone, 1);

        spriteW = sprite.getWidth(0);
        spriteH = sprite.getHeight(0);
        baseX = 120;
        baseY = 200;
        hasSprite = true;

        textX = zone[0] + baseX;
        textY = zone[1] + baseY;
        textW = zone[2];
        textH = zone[3];

        setBounds(textX, textY, textW, textH);

        if (itemCount == 1) {
            sprite.getZone(0, zone, 0);
            itemPos[0][0] = baseX + zone[0];
            itemPos[0][1] = baseY + zone[1];
            itemWidth[0] = zone[2];
            itemHeight[0] = zone[3];
        } else if (itemCount == 2) {
            sprite.getZone(0, zone, 0);
            itemPos[0][0] = baseX + zone[0];
            itemPos[0][1] = baseY + zone[1];
            itemWidth[0] = zone[2];
            itemHeight[0] = zone[3];

            sprite.getZone(0, zone, 1);
            itemPos[1][0] = baseX + zone[0];
            itemPos[1][1] = baseY + zone[1];
            itemWidth[1] = zone[2];
            itemHeight[1] = zone[3];
        }
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Example: with textH 100 and a line height of 20, 5 lines fit. Eight wrapped lines then give
     * visibleLines 5 and, with lineSpacing 0, a drag range from textY down to -(8 - 5) * 20 = -60.
     * If all lines fit, the lower limit is 0.
     */
    public void setText(String string) {
        lastX = textX;
        lastY = textY;

        scrollLine = 0;

        theme.selectFont(page);
        layout = new TextLayout(screen);
        layout.wrap(theme.font, string, textW - 5);

        lineCount = layout.getLineCount();
        visibleLines = layout.getLineCount() >= textH / layout.getLineHeight() ? textH / layout.getLineHeight() : lineCount;

        // PointerInput state, scroll and drag are cleared before the new range is set, so no
        // earlier drag carries over.
        input.resetState();
        input.resetScroll();

        input.resetDrag(0);
        int minY = lastY;
        int maxY;
        if (lineCount > visibleLines) {
            maxY = (lineCount - visibleLines) * (lineSpacing + layout.getLineHeight());
            maxY *= -1;
        } else {
            maxY = 0;
        }
        input.setDragRange(0, minY, 0, maxY);
    }

    /**
     * Scrollable text moves up by scrollLine times the font height; nothing is drawn before
     * setText has created a layout.
     */
    public void paintText(Graphics g) {
        theme.selectFont(page);

        if (layout != null) {
            if (scrollable) {
                layout.draw(g, textX - scrollOffset[0], textY - scrollLine * theme.font.getHeight() - scrollOffset[1], 4);
            } else {
                layout.draw(g, textX - scrollOffset[0], textY - scrollOffset[1], 4);
            }
        }
    }

    public void setBounds(int x, int y, int w, int h) {
        this.boundX = x;
        this.boundY = y;
        this.boundW = w;
        this.boundH = h;
    }

    public void setScrollable(boolean value) {
        scrollable = value;
    }

    /**
     * Places zone 5 at boundX + insetX with its bottom edge on the top of the bounds (y minus the
     * zone height); without a frame, an array of zeros comes back.
     */
    public int[] getTopAnchor() {
        int[] zone = new int[5];
        if (frame != null) {
            frame.getZone(0, zone, 5);
            zone[0] = zone[0] + boundX + insetX;
            zone[1] = zone[1] + boundY - zone[3];
        }
        return zone;
    }

    public int[] getBottomAnchor() {
        int[] zone = new int[5];
        if (frame != null) {
            frame.getZone(0, zone, 5);
            zone[0] = zone[0] + boundX + insetX;
            zone[1] = zone[1] + boundY + boundH;
        }
        return zone;
    }

    /**
     * Uses zone 3 here and zone 4 for the right anchor, both offset by the bounds origin plus
     * insetX.
     */
    public int[] getLeftAnchor() {
        int[] zone = new int[5];
        if (frame != null) {
            frame.getZone(0, zone, 3);
            zone[0] = zone[0] + boundX + insetX;
            zone[1] = zone[1] + boundY;
        }
        return zone;
    }

    public int[] getRightAnchor() {
        int[] zone = new int[5];
        if (frame != null) {
            frame.getZone(0, zone, 4);
            zone[0] = zone[0] + boundX + insetX;
            zone[1] = zone[1] + boundY;
        }
        return zone;
    }

    public void updateSelection() {
        updateCursor();
        updateHit();
    }

    /**
     * A cell outside 0..frameCells.length - 1, or no frameCells at all, gives -1.
     */
    public void updateCursor() {
        if (frameCells != null) {
            int idx = input.getCellAt(0);
            if (idx >= 0 && idx < frameCells.length) {
                cursorLine = idx;
            } else {
                cursorLine = -1;
            }
        } else {
            cursorLine = -1;
        }
    }

    public void updateHit() {
        hitIndex = input.getHitIndex(0);
    }

    /**
     * Acts only while enabled. A held touch or key moves scrollPos back via slideUp; otherwise,
     * given a sprite or layout, the text moves one line via stepUp.
     */
    public void scrollUp() {
        if (enabled) {
            dragTicks = 0;
            if (touchHeld || keyHeld) {
                slideUp();
            } else if (hasSprite || layout != null) {
                stepUp();
            }
        }
    }

    public void scrollDown() {
        if (enabled) {
            dragTicks = 0;
            if (touchHeld || keyHeld) {
                slideDown();
            } else if (hasSprite || layout != null) {
                stepDown();
            }
        }
    }

    public void stepUp() {
        if (enabled && scrollLine > 0) {
            scrollLine--;
        }
    }

    public void stepDown() {
        if (enabled && scrollLine + visibleLines + 1 <= lineCount) {
            scrollLine++;
        }
    }

    /**
     * scrollPos peaks at scrollMax - pageLines; cursorLine is left unchanged.
     */
    public void slideDown() {
        if (enabled) {
            int line = cursorLine;
            line++;
            if (scrollPos + pageLines < scrollMax) {
                scrollPos++;
            }
        }
    }

    public void slideUp() {
        if (enabled) {
            int line = cursorLine;
            line--;
            if (--scrollPos < 0) {
                scrollPos = 0;
            }
        }
    }

    public void refresh() {
        updateSelection();
    }

    public void updateAll() {
    }

    /**
     * Draws in this order: the background, then the text clipped to its rectangle, then the
     * scrollbar and items after paintFrame has reset the clip. When hasSprite is set without a
     * sprite, as after releaseSprites, a filled and outlined spriteW by spriteH box stands in for
     * the background. Without a background, the text part needs a layout.
     */
    public void paint(Graphics g) {
        if (hasSprite) {
            if (sprite == null) {
                g.setColor(fillColor);
                g.fillRect(baseX - scrollOffset[0], baseY - scrollOffset[1], spriteW, spriteH);
                g.setColor(lineColor);
                Draw.drawRect(g, baseX - scrollOffset[0], baseY - scrollOffset[1], spriteW, spriteH);
            } else {
                sprite.draw(g, baseX - scrollOffset[0], baseY - scrollOffset[1], 0);
            }

            clipRect(g, textX - scrollOffset[0], textY - scrollOffset[1], textW, textH);
            paintText(g);
            paintFrame(g);

            // barH = textH / lineCount: with textH 100 and 8 lines it is 12. That gives a 96-pixel
            // track and a 60-pixel thumb for 5 visible lines, which sits 36 pixels down at
            // scrollLine 3.
            if (scrollable && lineCount > visibleLines) {
                g.setColor(fillColor);
                int barH = textH / lineCount;
                Draw.drawRect(g,
                        textX + textW - 5 - scrollOffset[0], textY - scrollOffset[1],
                        5, barH * lineCount);
                g.fillRect(textX + textW - 5 - scrollOffset[0],
                        textY + barH * scrollLine - scrollOffset[1],
                        5, barH * visibleLines);
            }
        } else {
            if (layout != null) {
                clipRect(g, textX - scrollOffset[0], textY - scrollOffset[1], textW, textH);
                paintText(g);
                paintFrame(g);

                if (scrollable && lineCount > visibleLines) {
                    g.setColor(fillColor);
                    int barH = textH / lineCount;
                    Draw.drawRect(g,
                            textX + textW - 5 - scrollOffset[0], textY - scrollOffset[1],
                            5, barH * lineCount);
                    g.fillRect(textX + textW - 5 - scrollOffset[0],
                            textY + barH * scrollLine - scrollOffset[1],
                            5, barH * visibleLines);
                }
            }
        }

        // Bold items anchor right at x + width, or at x when width is 0. Other items centre across
        // a set width, so 40-pixel text in a 100-wide item at x 10 starts at 40. A positive height
        // centres either kind vertically on the font height.
        for (int i = 0; i < filledCount; i++) {
            theme.selectFont(itemLayer[i]);

            if (itemBold[i]) {
                if (itemHeight[i] > 0) {
                    if (itemWidth[i] > 0) {
                        theme.font.drawString(g, itemText[i],
                                itemPos[i][0] + itemWidth[i] - scrollOffset[0],
                                itemPos[i][1] + (itemHeight[i] - theme.font.getHeight()) / 2 - scrollOffset[1],
                                Graphics.RIGHT | Graphics.TOP);
                    } else {
                        theme.font.drawString(g, itemText[i],
                                itemPos[i][0] - scrollOffset[0],
                                itemPos[i][1] + (itemHeight[i] - theme.font.getHeight()) / 2 - scrollOffset[1],
                                Graphics.RIGHT | Graphics.TOP);
                    }
                } else {
                    if (itemWidth[i] > 0) {
                        theme.font.drawString(g, itemText[i],
                                itemPos[i][0] + itemWidth[i] - scrollOffset[0],
                                itemPos[i][1] - scrollOffset[1],
                                Graphics.RIGHT | Graphics.TOP);
                    } else {
                        theme.font.drawString(g, itemText[i],
                                itemPos[i][0] - scrollOffset[0],
                                itemPos[i][1] - scrollOffset[1],
                                Graphics.RIGHT | Graphics.TOP);
                    }
                }
            } else {
                if (itemHeight[i] > 0) {
                    if (itemWidth[i] > 0) {
                        theme.font.drawString(g, itemText[i],
                                itemPos[i][0] + (itemWidth[i] - theme.font.stringWidth(itemText[i])) / 2 - scrollOffset[0],
                                itemPos[i][1] + (itemHeight[i] - theme.font.getHeight()) / 2 - scrollOffset[1],
                                Graphics.LEFT | Graphics.TOP);
                    } else {
                        theme.font.drawString(g, itemText[i],
                                itemPos[i][0] - scrollOffset[0],
                                itemPos[i][1] + (itemHeight[i] - theme.font.getHeight()) / 2 - scrollOffset[1],
                                Graphics.LEFT | Graphics.TOP);
                    }
                } else {
                    if (itemWidth[i] > 0) {
                        theme.font.drawString(g, itemText[i],
                                itemPos[i][0] + (itemWidth[i] - theme.font.stringWidth(itemText[i])) / 2 - scrollOffset[0],
                                itemPos[i][1] - scrollOffset[1],
                                Graphics.LEFT | Graphics.TOP);
                    } else {
                        theme.font.drawString(g, itemText[i],
                                itemPos[i][0] - scrollOffset[0],
                                itemPos[i][1] - scrollOffset[1],
                                Graphics.LEFT | Graphics.TOP);
                    }
                }
            }
        }
    }

    public void clipRect(Graphics g, int x, int y, int w, int h) {
        g.setClip(x, y, w, h);
    }

    /**
     * Resets the clip through screen, so everything drawn afterwards is unclipped.
     */
    public void paintFrame(Graphics g) {
        screen.resetClip(g);
    }

    /**
     * Anchors go to PointerInput first because they are read from frame, which is cleared below.
     * hasSprite stays true, so later paints show the placeholder box.
     */
    public void releaseSprites() {
        input.setTopAnchor(getTopAnchor());
        input.setBottomAnchor(getBottomAnchor());
        input.setLeftAnchor(getLeftAnchor());
        input.setRightAnchor(getRightAnchor());
        if (sprite != null) {
            sprite = null;
            SpriteBank.release(spriteBank, spriteIndex);
            spriteBank = -1;
            spriteIndex = -1;
        }
        if (frame != null) {
            frame = null;
            SpriteBank.release(frameBank, frameIndex);
            frameBank = -1;
            frameIndex = -1;
        }
    }
}
