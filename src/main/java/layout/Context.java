package layout;

import java.util.Comparator;

/** Orders the border crossings ({@link ForceResult}s) of a {@link BlockLayout} strip by y. */
class Context implements Comparator {
    Context(BlockLayout layout) {
    }

    public int compare(Object a, Object b) {
        return Double.compare(((ForceResult) a).position, ((ForceResult) b).position);
    }
}
