package unnamed;

/** A panel with a message and one option that closes it (selection 0). */
public class InfoPopup extends ConfirmPopup {
    public InfoPopup(int layer) {
        super(layer);
        panel = 7;
        count = 1;
        firstLabel = 56;
    }
}
