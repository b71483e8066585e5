package unnamed;

/** Whether sound effects play. */
public class SoundToggle {
    public static boolean enabled = true;
}
