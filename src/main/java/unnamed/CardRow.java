package unnamed;

/**
 * The level's cards, of types 0, 1 and 2 (L, M, R). The first `cards` slots lie on the board's
 * card places; the others are carried by units (start, moveTo, stop) and lie where they are
 * dropped. The player picks up a lying or carried card by touching it and carries it over his
 * head until HeaderBar takes it (deliver).
 */
public class CardRow extends BaseScreen {
    private static final int SET = 8302;
    private static final int UNUSED = 0, LYING = 1, CARRIED = 2, HELD = 3, DELIVERED = 4;
    private Layer places;
    private CardPanel panel;
    private int[] types, states;
    private int width, cards;

    public CardRow(int count, int layer) {
        allocSlots(count);
        setLayer(layer);
        types = new int[count];
        states = new int[count];
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void attachCardPanel(CardPanel panel) {
        this.panel = panel;
    }

    public void attachLayer(Layer places) {
        this.places = places;
    }

    /** The first `cards` slots lie on the board; `carried` more are for units. */
    public void setSplit(int cards, int carried) {
        this.cards = cards;
    }

    /** Lays l cards of type 0, m of type 1 and r of type 2 on the card places in turn. */
    public void setCounts(int l, int m, int r) {
        for (int i = 0; i < maxSprites; i++) {
            int type = i < l ? 0 : i < l + m ? 1 : 2;
            if (i < cards) {
                int p = i % (places.size() / 5) * 5;
                addSprite(SET, SET, type, item(p) + item(p + 2) / 2, item(p + 1) + item(p + 3) / 2);
                types[i] = type;
                states[i] = LYING;
            } else {
                addSprite(SET, SET, 0, -100, -100);
            }
        }
    }

    private int item(int k) {
        return ((Integer) places.itemAt(k)).intValue();
    }

    /** A unit takes a card of the type; -1 when every unit slot is taken. */
    public int start(int type) {
        for (int i = cards; i < maxSprites; i++) {
            if (states[i] == UNUSED) {
                states[i] = CARRIED;
                types[i] = type;
                setAnimation(i, type);
                return i;
            }
        }
        return -1;
    }

    public void moveTo(int handle, int x, int y) {
        if (states[handle] == CARRIED) {
            setPosition(handle, x, y);
        }
    }

    /** The unit drops the card where it is, inside the world. */
    public void stop(int handle) {
        if (states[handle] == CARRIED) {
            states[handle] = LYING;
            setPosition(handle, Math.max(0, Math.min(getX(handle), width - 1)), getY(handle));
        }
    }

    /** Hands over the held cards of the type; returns how many. */
    public int deliver(int type) {
        int n = 0;
        for (int i = 0; i < spriteCount; i++) {
            if (states[i] == HELD && types[i] == type) {
                states[i] = DELIVERED;
                setPosition(i, -100, -100);
                n++;
            }
        }
        return n;
    }

    /** No card lies, is carried or is held any more. */
    public boolean allDelivered() {
        for (int i = 0; i < spriteCount; i++) {
            if (states[i] != UNUSED && states[i] != DELIVERED) {
                return false;
            }
        }
        return true;
    }

    public void update() {
        if (isPaused()) {
            return;
        }
        super.update();
        int[] at = new int[] {player.getX(1), player.getY(1)};
        for (int i = 0; i < spriteCount; i++) {
            if ((states[i] == LYING || states[i] == CARRIED) && contains(at, getZone(i, 0))) {
                states[i] = HELD;
                player.addScore(10);
                if (i < cards && panel != null) {
                    panel.setAnimation(i, 1);
                }
            }
            if (states[i] == HELD) {
                setPosition(i, player.getX(1), player.getY(1) - 24);
            }
        }
    }
}
