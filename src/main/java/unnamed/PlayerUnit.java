package unnamed;

/**
 * The player's unit in a level. Slot 1 is the body (anchor at its centre, zone 0 its box), slot 0
 * the mark over it (hit flash or target mark). Steering asked with moveUp/Down/Left/Right holds
 * for one frame; health and speed are the attached PlayerModel's. Board classes add score and
 * clear the level.
 */
public class PlayerUnit extends BaseScreen {
    private PlayerModel model;
    private int dirX, dirY;
    private int slowTime;
    private int score;
    private boolean cleared;

    public PlayerUnit(int layer) {
        setLayer(layer);
        allocSlots(2);
        addSprite(7200, 7184, 0, 0, 0);
        addSprite(7200, 7184, 4, 0, 0);
    }

    /** The body shows the animation of the model's theme (4 + theme). */
    public void setModel(PlayerModel model) {
        this.model = model;
        setAnimation(1, 4 + model.theme);
    }

    /** The unit joins the level's world container. */
    public void attachScreen(HudLayer hud) {
        hud.addChild(this);
    }

    public void placeAt(int x, int y) {
        setPosition(1, x, y);
    }

    public int centerX() {
        return getX(1);
    }

    public int centerY() {
        return getY(1);
    }

    public void setCenterX(int x) {
        setPosition(1, x, getY(1));
    }

    public void setCenterY(int y) {
        setPosition(1, getX(1), y);
    }

    public int halfWidth() {
        return getZone(1, 0)[2] / 2;
    }

    public int halfHeight() {
        return getZone(1, 0)[3] / 2;
    }

    public int left() {
        return centerX() - halfWidth();
    }

    public int right() {
        return centerX() + halfWidth();
    }

    public int top() {
        return centerY() - halfHeight();
    }

    public int bottom() {
        return centerY() + halfHeight();
    }

    public int footOffset() {
        return halfHeight();
    }

    public int footY() {
        return bottom();
    }

    /** Pixels this frame; halved while slowed. */
    public int speed() {
        int s = model.speed * frameTime / 1000;
        return slowTime > 0 ? s / 2 : s;
    }

    public void moveUp() {
        dirY = -1;
    }

    public void moveDown() {
        dirY = 1;
    }

    public void moveLeft() {
        dirX = -1;
    }

    public void moveRight() {
        dirX = 1;
    }

    public void stop() {
        dirX = 0;
        dirY = 0;
    }

    public void hit() {
        setAnimation(0, 1);
    }

    public void setTargeted(boolean targeted) {
        setAnimation(0, targeted ? 2 : 0);
    }

    /** An enemy shot: the hit shows and n health goes. */
    public void damage(int n) {
        hit();
        applyEffect(n);
    }

    /** A seeker's power: n health goes. */
    public void applyEffect(int n) {
        model.value -= n;
    }

    /** A seeker's speed stat: the player moves at half speed for ms milliseconds. */
    public void applyWeapon(int ms) {
        slowTime = ms;
    }

    public void addScore(int n) {
        score += n;
    }

    public int getScore() {
        return score;
    }

    public int getPoints() {
        return score;
    }

    public void clearLevel() {
        cleared = true;
    }

    public boolean isLevelCleared() {
        return cleared;
    }

    public void update() {
        if (isPaused()) {
            return;
        }
        slowTime -= frameTime;
        int s = speed();
        setPosition(1, getX(1) + dirX * s, getY(1) + dirY * s);
        if (dirX != 0) {
            facingLeft[1] = dirX < 0;
        }
        stop();
        setPosition(0, getX(1), getY(1));
        super.update();
    }
}
