package unnamed;

/**
 * The player's unit in a level.
 */
public class PlayerUnit extends BaseScreen {

    public PlayerUnit(int layer) {
        setLayer(layer);
    }
}
