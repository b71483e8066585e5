package unnamed;

/** Whether music plays. */
public class MusicToggle {
    public static boolean enabled = true;
}
