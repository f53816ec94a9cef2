package app.graphtree;

import java.util.Comparator;

/**
 * Orders sibling nodes against their order in the graph.
 */
class ReverseOrderComparator implements Comparator {
    private final Comparator natural = new NaturalOrderComparator();

    public int compare(Object a, Object b) {
        return natural.compare(b, a);
    }
}
