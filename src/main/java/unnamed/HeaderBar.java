package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The header: a bar across the world on the ground line with the places cards are delivered to,
 * in three sections from left to right, L, M and R (card types 0, 1 and 2). The player reaching a
 * place hands over the cards of its section he carries; reaching one with no card of the level
 * left undelivered clears the level.
 */
public class HeaderBar extends BaseScreen {
    private static final int SET = 8301;
    private Layer places;
    private PieceGrid effectPool;
    private CardRow cardRow;
    private int width, y, middle, left, right;

    public HeaderBar(int count, int layer) {
        allocSlots(count);
        setLayer(layer);
    }

    public void attachLayer(Layer places) {
        this.places = places;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setSections(int middle, int left, int right) {
        this.middle = middle;
        this.left = left;
        this.right = right;
    }

    /** The ground line the places stand on. */
    public void setY(int y) {
        this.y = y;
    }

    /** The number of places. */
    public int getHeight() {
        return maxSprites;
    }

    public void attachEffectPool(PieceGrid effectPool) {
        this.effectPool = effectPool;
    }

    public void attachCardRow(CardRow cardRow) {
        this.cardRow = cardRow;
    }

    /** Section of place i: 0 L, 1 M, 2 R. */
    private int sectionOf(int i) {
        return i < left ? 0 : i < left + middle ? 1 : 2;
    }

    /** The board area of place i: L and M from the left end, R from the right end. */
    private int areaOf(int i, int item) {
        int a = sectionOf(i) == 2 ? places.size() / 5 - maxSprites + i : i;
        return ((Integer) places.itemAt(a * 5 + item)).intValue();
    }

    /** The places stand on the ground line, each as wide and high as its area. */
    public void buildScreen() {
        for (int i = 0; i < maxSprites; i++) {
            addSprite(SET, SET, sectionOf(i), areaOf(i, 0) + areaOf(i, 2) / 2, y);
        }
    }

    public void update() {
        if (isPaused()) {
            return;
        }
        super.update();
        int[] at = new int[] {player.getX(1), player.getY(1)};
        for (int i = 0; i < spriteCount; i++) {
            int[] rect = new int[] {areaOf(i, 0), y - areaOf(i, 3), areaOf(i, 2), areaOf(i, 3)};
            if (contains(at, rect)) {
                int delivered = cardRow == null ? 0 : cardRow.deliver(sectionOf(i));
                if (delivered > 0) {
                    player.addScore(50 * delivered);
                    setAnimation(i, 3 + sectionOf(i));
                    int fx = effectPool.acquire(12, false);
                    if (fx >= 0) {
                        effectPool.setOffset(fx, getX(i), y - areaOf(i, 3));
                    }
                }
                if (cardRow == null || cardRow.allDelivered()) {
                    player.clearLevel();
                }
            }
        }
    }

    public void paint(Graphics g) {
        g.setColor(0x404040);
        g.fillRect(-viewX, y - viewY, width, 4);
        super.paint(g);
    }
}
