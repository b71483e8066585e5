package unnamed;

/**
 * The stands under the cards that lie on the board: a stand shows its card's place, full until
 * the player takes the card (CardRow sets animation 1).
 */
public class CardPanel extends BaseScreen {
    private static final int SET = 8303;

    public CardPanel(int count, int layer) {
        allocSlots(count);
        setLayer(layer);
    }

    public void bindCardRow(CardRow cardRow) {
        for (int i = 0; i < maxSprites; i++) {
            addSprite(SET, SET, 0, cardRow.getX(i), cardRow.getY(i));
        }
    }
}
