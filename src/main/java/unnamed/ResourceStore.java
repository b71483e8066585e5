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
            String text = readText("/texts.txt");
            int start = 0;
            for (int end; (end = text.indexOf('\n', start)) >= 0; start = end + 1) {
                lines.addElement(text.substring(start, end));
            }
            lines.addElement(text.substring(start));
            texts = new String[lines.size()];
            lines.copyInto(texts);
        }
        return texts[id];
    }

    /** The text of a resource file, read as UTF-8, without carriage returns. */
    public static String readText(String name) {
        StringBuffer text = new StringBuffer();
        try {
            InputStreamReader r = new InputStreamReader(ResourceStore.class.getResourceAsStream(name), "UTF-8");
            for (int c; (c = r.read()) >= 0; ) {
                if (c != '\r') text.append((char) c);
            }
            r.close();
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
        return text.toString();
    }

    /**
     * The lines of a data file as numbers, blank lines and # comments left out; a word that is not
     * a number (the letters that start sprites.txt's lines) counts as its first character.
     */
    public static Vector readRows(String name) {
        Vector rows = new Vector();
        String text = readText(name);
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) end = text.length();
            Vector words = new Vector();
            for (int i = start; i < end && text.charAt(start) != '#'; i++) {
                int from = i;
                while (i < end && text.charAt(i) > ' ') i++;
                if (i > from) words.addElement(text.substring(from, i));
            }
            if (words.size() > 0) {
                int[] row = new int[words.size()];
                for (int k = 0; k < row.length; k++) {
                    String w = (String) words.elementAt(k);
                    char c = w.charAt(0);
                    row[k] = c == '-' || Character.isDigit(c) ? Integer.parseInt(w) : c;
                }
                rows.addElement(row);
            }
            start = end + 1;
        }
        return rows;
    }

    public static void releaseAll() {
        texts = null;
    }
}
