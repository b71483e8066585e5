package unnamed;

/**
 * The field of a stage-final level. Slot 0 is the field itself: its zones 0 and 1 are the card
 * places ParticleLayer hands to the level's CardRow. The other slots are targets spread over the
 * world above the ground strip; the player collects a target by touching it, and each one
 * collected counts on the score board.
 */
public class PlayField extends BaseScreen {
    /** Sprite set of a target: animation 0 stands, 1 and 2 patrol right and left in turn. */
    private static final int TARGET = 5601;
    private int width, height, groundHeight;
    private boolean moving;
    private ScoreBoard scoreBoard;

    public PlayField(int levelIndex, int width, int height, int layer) {
        this.width = width;
        this.height = height;
        setLayer(layer);
        allocSlots(7 + levelIndex / 5);
        addSprite(5600, 5600, 0, 0, 0);
    }

    /** Targets stay above a ground strip of groundHeight; moving ones patrol. */
    public void configure(int groundHeight, boolean moving) {
        this.groundHeight = groundHeight;
        this.moving = moving;
    }

    public void setScoreBoard(ScoreBoard scoreBoard) {
        this.scoreBoard = scoreBoard;
    }

    /**
     * Spreads the targets at random over the world, 32 px clear of its edges and the ground; a
     * patrol takes a target up to 80 px right of its start.
     */
    public void start() {
        while (spriteCount < maxSprites) {
            addSprite(TARGET, TARGET, moving ? 1 : 0, 32 + GameEngine.nextRandom() % (width - 144),
                    32 + GameEngine.nextRandom() % (height - groundHeight - 64));
        }
    }

    /** A target the player touches leaves the world and counts on the score board. */
    public void update() {
        // While the player is held, so are the targets.
        if (isPaused() || player == null || player.isPaused()) return;
        super.update();
        int[] at = new int[] {player.centerX(), player.centerY()};
        for (int i = 1; i < spriteCount; i++) {
            if (getY(i) >= 0 && contains(at, getZone(i, 0))) {
                setAnimation(i, 0);
                setPosition(i, -100, -100);
                scoreBoard.collect();
            }
        }
    }
}
