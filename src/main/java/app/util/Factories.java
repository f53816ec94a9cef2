/*
 * Builds node, edge and general maps. Most methods create a hashed map, while three wrap a
 * primitive array in a map that reads and writes the slot at each node's index. The remaining
 * methods only delegate.
 */
package app.util;

import app.graph.BoolMap;
import app.graph.EdgeSet;
import app.graph.HashedMap;
import app.graph.Node2;
import java.lang.reflect.Array;

/** Static factories of node, edge and general data maps. */
public final class Factories {
    private Factories() {}

    /** Hashed map keyed by nodes. */
    public static EdgeSet createNodeMap() { return new HashedMap(); }
    public static EdgeSet createEdgeSet() { return createNodeMap(); }
    public static EdgeSet newEdgeSet() { return createNodeMap(); }

    /** Hashed map keyed by edges. */
    public static BoolMap createEdgeMap() { return new HashedMap(); }
    public static BoolMap createBoolMap() { return createEdgeMap(); }
    public static BoolMap newBoolMap() { return createEdgeMap(); }
    public static BoolMap createHashedEdgeMap() { return createEdgeMap(); }

    /** Hashed map for keys of any kind. */
    public static HashedMap createMap() { return new HashedMap(); }
    public static HashedMap createEdgeListMap() { return createMap(); }

    /** Node maps over an array indexed by node index. */
    public static EdgeSet createIndexNodeMap(int[] values) { return new ArrayMap(values); }
    public static EdgeSet create(boolean[] values) { return new ArrayMap(values); }
    public static EdgeSet wrap(double[] values) { return new ArrayMap(values); }

    /**
     * Goes through java.lang.reflect.Array, so one class serves int, boolean and double arrays.
     * The caller's array is stored as given, so writes reach it, and it must be longer than the
     * highest node index used.
     */
    private static final class ArrayMap implements EdgeSet {
        private final Object array;

        ArrayMap(Object array) { this.array = array; }

        public Object get(Object node) { return Array.get(array, ((Node2) node).index()); }

        public int getInt(Object node) {
            Object v = get(node);
            // Numbers are truncated by intValue, so a double slot of 2.7 reads as 2; a boolean
            // slot gives 1 for true and 0 for false.
            return v instanceof Number ? ((Number) v).intValue() : Boolean.TRUE.equals(v) ? 1 : 0;
        }

        public double getDouble(Object node) {
            Object v = get(node);
            // A boolean slot falls back to getInt, so true reads as 1.0.
            return v instanceof Number ? ((Number) v).doubleValue() : getInt(node);
        }

        public boolean getBool(Object node) { return Boolean.TRUE.equals(get(node)); }

        /**
         * Array.set unboxes the value into the element type; setBool on an int array, or setDouble
         * on an int array, throws IllegalArgumentException.
         */
        public void set(Object node, Object value) { Array.set(array, ((Node2) node).index(), value); }
        public void setInt(Object node, int value) { set(node, value); }
        public void setDouble(Object node, double value) { set(node, value); }
        public void setBool(Object node, boolean value) { set(node, value); }
    }
}
