package mode;

/**
 * The app numbers its modes from 1; switches read them from 0.
 */
public abstract class ModeResolver {
    public static int ordinal(int v) {
        return v - 1;
    }
}
