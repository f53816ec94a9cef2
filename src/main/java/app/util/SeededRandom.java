package app.util;

/** Random generator with a fixed seed. */
public class SeededRandom extends java.util.Random {
    public SeededRandom(long seed) { super(seed); }
}
