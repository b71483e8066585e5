package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A sprite set loaded by (image id, animation id): its frames' pictures and zones, and its
 * animations. The data is /sprites.txt, read once; the picture is /img/[image id].png holding the
 * frames side by side, and where it is missing each frame gets a blank placeholder of its size.
 * Loaded sets are shared and counted: load takes one, release gives it back.
 */
public class SpriteBank {
    public static SpriteBank[] entries = new SpriteBank[64];
    private static int[] users = new int[64];
    private static Hashtable data;
    private static int lastBank = -1;
    private static int lastIndex = -1;

    public int imageId, animId;
    public BaseImage[] images;
    /** Per frame: zone number, x, y, width, height and value, six ints a zone. */
    public int[][] zones;
    public Animation[] animations;
    private TransformedImage[] mirrored;

    /** Loads the set, or takes one more use of it, and returns its index in entries. */
    public static int load(int imageId, int animId) {
        int free = -1;
        for (int i = entries.length - 1; i >= 0; i--) {
            if (entries[i] != null && entries[i].imageId == imageId && entries[i].animId == animId) {
                free = i;
                break;
            } else if (entries[i] == null) {
                free = i;
            }
        }
        if (entries[free] == null) {
            entries[free] = new SpriteBank(imageId, animId);
        }
        users[free]++;
        lastBank = imageId;
        lastIndex = free;
        return free;
    }

    public static int getLastBank() {
        return lastBank;
    }

    public static int getLastIndex() {
        return lastIndex;
    }

    public static void release(int bank, int index) {
        if (index >= 0 && entries[index] != null && entries[index].imageId == bank && --users[index] <= 0) {
            entries[index] = null;
            users[index] = 0;
        }
    }

    private SpriteBank(int imageId, int animId) {
        this.imageId = imageId;
        this.animId = animId;
        int[][] lines = (int[][]) sets().get(new Integer(animId));
        if (lines == null) {
            throw new IllegalArgumentException("no sprite data for " + animId);
        }
        int frameCount = 0;
        int animCount = 0;
        for (int i = 0; i < lines.length; i++) {
            if (lines[i][0] == 'f') frameCount = Math.max(frameCount, lines[i][1] + 1);
            if (lines[i][0] == 'a') animCount = Math.max(animCount, lines[i][1] + 1);
        }
        images = new BaseImage[frameCount];
        zones = new int[frameCount][];
        mirrored = new TransformedImage[frameCount];
        animations = new Animation[animCount];
        Image strip = null;
        try {
            strip = Image.createImage("/img/" + imageId + ".png");
        } catch (Exception missing) {
        }
        int stripX = 0;
        for (int i = 0; i < lines.length; i++) {
            int[] l = lines[i];
            if (l[0] == 'f') {
                // f id anchorX anchorY width height, then six ints a zone
                Image picture = strip != null ? strip : placeholder(l[4], l[5]);
                images[l[1]] = new BaseImage(picture, strip != null ? stripX : 0, 0, l[4], l[5], l[2], l[3]);
                stripX += l[4];
                zones[l[1]] = new int[l.length - 6];
                System.arraycopy(l, 6, zones[l[1]], 0, l.length - 6);
            } else {
                // a id next dx dy, then the frame ids
                int[] frames = new int[l.length - 5];
                System.arraycopy(l, 5, frames, 0, frames.length);
                animations[l[1]] = new Animation(this, l[2], l[3], l[4], frames);
            }
        }
    }

    /** A blank, see-through picture of the frame's size with a thin border, so placed frames show. */
    private Image placeholder(int width, int height) {
        width = Math.max(width, 1);
        height = Math.max(height, 1);
        int[] argb = new int[width * height];
        int border = 0xFF000000 | ((imageId * 2654435) & 0xFFFFFF);
        for (int i = 0; i < argb.length; i++) {
            int x = i % width;
            int y = i / width;
            if (x == 0 || y == 0 || x == width - 1 || y == height - 1) {
                argb[i] = border;
            }
        }
        return Image.createRGBImage(argb, width, height, true);
    }

    public Animation getAnimation(int id) {
        return animations[id];
    }

    /**
     * Copies the index-th rectangle numbered zone of a frame (x, y, width, height, value; x and y
     * against the anchor) into out at offset; returns false, leaving out as it is, when there is
     * none.
     */
    public boolean getZone(int frame, int zone, int index, int[] out, int offset) {
        int[] z = zones[frame];
        for (int i = 0; i < z.length; i += 6) {
            if (z[i] == zone && index-- == 0) {
                System.arraycopy(z, i + 1, out, offset, 5);
                return true;
            }
        }
        return false;
    }

    /** Draws a frame with its anchor at x, y; a mirrored frame goes through TransformedImage. */
    public void drawFrame(Graphics g, int frame, int x, int y, boolean mirror) {
        if (mirror) {
            if (mirrored[frame] == null) {
                mirrored[frame] = new TransformedImage(images[frame]);
            }
            mirrored[frame].draw(g, x, y, 2);
        } else {
            images[frame].draw(g, x, y, 0);
        }
    }

    /** The data: animation id to its f and a lines as ints, the letter first. */
    private static Hashtable sets() {
        if (data == null) {
            data = new Hashtable();
            Vector rows = ResourceStore.readRows("/sprites.txt");
            Vector set = new Vector();
            for (int i = rows.size() - 1; i >= 0; i--) {
                int[] row = (int[]) rows.elementAt(i);
                if (row[0] == 's') {
                    int[][] lines = new int[set.size()][];
                    set.copyInto(lines);
                    data.put(new Integer(row[1]), lines);
                    set = new Vector();
                } else {
                    set.insertElementAt(row, 0);
                }
            }
        }
        return data;
    }
}
