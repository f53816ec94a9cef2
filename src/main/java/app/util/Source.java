package app.util;

/** Log output. */
public final class Source {
    /** Messages with a level up to this one are printed to System.err. */
    public static int level = 0;

    private Source() {}

    public static void log(int messageLevel, String msg) {
        if (messageLevel <= level) System.err.println(msg);
    }
}
