package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A group of sprites drawn on one layer. Each slot has a position (its anchor), a sprite set, the
 * animation it plays, a frame counter and a facing; the numbered zones of its current frame give
 * rectangles around it. update plays every slot's animation; paint draws the slots against the
 * view set by scrollTo.
 */
public class BaseScreen extends Time {
    protected int maxSprites;
    protected int spriteCount;
    protected int[] banks;
    protected int[] animationIds;
    protected int[] frameCounters;
    protected boolean[] facingLeft;
    private int[] posX;
    private int[] posY;
    protected int viewX, viewY;
    /** The player this group acts on. */
    protected PlayerUnit player;

    public void allocSlots(int count) {
        maxSprites = count;
        spriteCount = 0;
        banks = new int[count];
        animationIds = new int[count];
        frameCounters = new int[count];
        facingLeft = new boolean[count];
        posX = new int[count];
        posY = new int[count];
    }

    public void attachPointer(PlayerUnit player) {
        this.player = player;
    }

    /** Adds a sprite of set (imageId, animId) playing animation anim at x, y. */
    public void addSprite(int imageId, int animId, int anim, int x, int y) {
        banks[spriteCount] = SpriteBank.load(imageId, animId);
        setPosition(spriteCount, x, y);
        setAnimation(spriteCount, anim);
        spriteCount++;
    }

    public void setPosition(int i, int x, int y) {
        posX[i] = x;
        posY[i] = y;
    }

    public int getX(int i) {
        return posX[i];
    }

    public int getY(int i) {
        return posY[i];
    }

    /** Starts an animation from its first frame. */
    public void setAnimation(int i, int anim) {
        animationIds[i] = anim;
        frameCounters[i] = 0;
    }

    private Animation animationOf(int i) {
        return SpriteBank.entries[banks[i]].getAnimation(animationIds[i]);
    }

    /** The frame id the slot shows. */
    public int frameOf(int i) {
        int[] frames = animationOf(i).frames;
        return frames[Math.min(frameCounters[i], frames.length - 1)];
    }

    /** False once an animation with no follower has shown its last frame. */
    public boolean isActive(int i) {
        Animation a = animationOf(i);
        return a.next >= 0 || frameCounters[i] < a.frames.length;
    }

    /**
     * Moves the slot by its animation's step while it plays and counts one frame; after the last
     * frame the follower starts.
     */
    public void updateSprite(int i) {
        Animation a = animationOf(i);
        if (isActive(i)) {
            setPosition(i, posX[i] + a.dx, posY[i] + a.dy);
        }
        frameCounters[i]++;
        if (frameCounters[i] >= a.frames.length && a.next >= 0) {
            setAnimation(i, a.next);
        }
    }

    /**
     * The first rectangle numbered zone of the slot's frame: x, y (in the slot's world), width,
     * height and value. A slot facing left has it mirrored about the anchor.
     */
    public int[] getZone(int i, int zone) {
        int[] rect = new int[5];
        loadRects(i, rect, zone);
        return rect;
    }

    /** Fills rects with the rectangles numbered zone of the slot's frame, five ints each. */
    public void loadRects(int i, int[] rects, int zone) {
        SpriteBank bank = SpriteBank.entries[banks[i]];
        for (int k = 0; k + 5 <= rects.length && bank.getZone(frameOf(i), zone, k / 5, rects, k); k += 5) {
            if (facingLeft[i]) {
                rects[k] = -rects[k] - rects[k + 2];
            }
            rects[k] += posX[i];
            rects[k + 1] += posY[i];
        }
    }

    /** Whether point (x, y) lies inside rect (x, y, width, height). */
    public static boolean contains(int[] point, int[] rect) {
        return point[0] >= rect[0] && point[0] < rect[0] + rect[2]
                && point[1] >= rect[1] && point[1] < rect[1] + rect[3];
    }

    /** Sets the view: slots are drawn shifted by -x, -y. */
    public void scrollTo(int x, int y) {
        viewX = x;
        viewY = y;
    }

    public void update() {
        if (!isPaused()) {
            for (int i = 0; i < spriteCount; i++) {
                updateSprite(i);
            }
        }
    }

    public void paint(Graphics g) {
        for (int i = 0; i < spriteCount; i++) {
            SpriteBank.entries[banks[i]].drawFrame(g, frameOf(i), posX[i] - viewX, posY[i] - viewY, facingLeft[i]);
        }
    }
}
