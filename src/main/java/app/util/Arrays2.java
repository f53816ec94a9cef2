package app.util;

import app.graph.DataProvider;
import app.graph.Edge;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/** Static compare and sort helpers, and comparators over data providers. */
public final class Arrays2 {
    private Arrays2() {}

    public static int compare(int a, int b) { return Integer.compare(a, b); }
    public static int compare(double a, double b) { return Double.compare(a, b); }
    public static int compare(float a, float b) { return Float.compare(a, b); }
    public static int compare(byte a, byte b) { return Byte.compare(a, b); }
    public static int compareInts(int a, int b) { return compare(a, b); }
    public static int compareDoubles(double a, double b) { return compare(a, b); }

    /** Sorts a[from..to) stably; a null comparator sorts by natural order. */
    public static void sort(Object[] a, int from, int to, Comparator c) { Arrays.sort(a, from, to, c); }
    public static void sort(Object[] a, Comparator c) { Arrays.sort(a, c); }
    public static void sort(List l, Comparator c) { l.sort(c); }

    /** Ascending by getInt. */
    public static Comparator createIntComparator(DataProvider dp) {
        return (a, b) -> compare(dp.getInt(a), dp.getInt(b));
    }

    /** Ascending by getInt. */
    public static Comparator byValue(DataProvider dp) { return createIntComparator(dp); }

    /** Ascending by getDouble. */
    public static Comparator createComparator(DataProvider dp) {
        return (a, b) -> compare(dp.getDouble(a), dp.getDouble(b));
    }

    /** By the Comparable values dp.get(..). */
    public static Comparator keyComparator(DataProvider dp) {
        return (a, b) -> ((Comparable) dp.get(a)).compareTo(dp.get(b));
    }

    /** Edges ascending by the getInt of their target node. */
    public static Comparator createEdgeComparator(DataProvider nodeValues) {
        return (a, b) -> compare(nodeValues.getInt(((Edge) a).target()), nodeValues.getInt(((Edge) b).target()));
    }
}
