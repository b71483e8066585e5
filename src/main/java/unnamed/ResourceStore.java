/*
 * Reads the game's resource files. Resource i is /res/i.<ext>, where the extension gives the type
 * code that SoundPlayer.mimeTypeFor expects. Texts come from /texts.txt, one per line, line n
 * being text n; they are read once and kept until releaseAll.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class ResourceStore {
    /**
     * Extension for each type code: 0 midi, 1 wav, 2 mpeg, 3 amr, 8 tone sequence, 10 smaf.
     */
    private static final String[] EXTENSIONS = {
            "mid", "wav", "mp3", "amr", null, null, null, null, "jts", null, "mmf" };

    private static String[] texts;

    private static InputStream open(int index, int type) {
        if (EXTENSIONS[type] == null) return null;
        return ResourceStore.class.getResourceAsStream("/res/" + index + "." + EXTENSIONS[type]);
    }

    /**
     * Type code of the first extension under which resource index exists; 0 if there is none.
     */
    public static byte getType(int index) {
        for (int t = 0; t < EXTENSIONS.length; t++) {
            InputStream in = open(index, t);
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
                return (byte) t;
            }
        }
        return 0;
    }

    /**
     * Bytes of resource index, or null if there is no such resource.
     */
    public static byte[] loadBytes(int index) {
        InputStream in = open(index, getType(index));
        if (in == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        try {
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            in.close();
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }

    public static void freeMemory() {
        System.gc();
    }

    public String getText(int id) {
        if (texts == null) {
            Vector lines = new Vector();
            try {
                InputStream in = ResourceStore.class.getResourceAsStream("/texts.txt");
                InputStreamReader r = new InputStreamReader(in, "UTF-8");
                StringBuffer line = new StringBuffer();
                for (int c; (c = r.read()) >= 0; ) {
                    if (c == '\n') {
                        lines.addElement(line.toString());
                        line.setLength(0);
                    } else if (c != '\r') {
                        line.append((char) c);
                    }
                }
                lines.addElement(line.toString());
                r.close();
            } catch (IOException ignored) {
            }
            texts = new String[lines.size()];
            lines.copyInto(texts);
        }
        return texts[id];
    }

    public static void releaseAll() {
        texts = null;
    }
}
