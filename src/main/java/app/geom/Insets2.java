/*
 * Immutable four-sided margin in double precision, built directly or from AWT insets, whose int
 * fields are widened in the same top, left, bottom, right order.
 */
package app.geom;

/** Immutable insets (top, left, bottom, right). */
public class Insets2 {
    public final double top;
    public final double left;
    public final double bottom;
    public final double right;

    public Insets2(double top, double left, double bottom, double right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    public Insets2(java.awt.Insets i) { this(i.top, i.left, i.bottom, i.right); }

    /** Converts a data provider value (Insets2, java.awt.Insets or null). */
    public static Insets2 from(Object o) {
        // null passes through as null instead of failing; any type other than the two accepted
        // ones throws IllegalArgumentException.
        if (o == null || o instanceof Insets2) return (Insets2) o;
        if (o instanceof java.awt.Insets) return new Insets2((java.awt.Insets) o);
        throw new IllegalArgumentException("no insets: " + o);
    }

    public static Insets2 of(Object o) { return from(o); }
    public static Insets2 fromObject(Object o) { return from(o); }

    @Override
    public String toString() { return "[" + top + "," + left + "," + bottom + "," + right + "]"; }
}
