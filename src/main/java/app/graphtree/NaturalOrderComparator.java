package app.graphtree;

import app.graph.Node2;

import java.util.Comparator;

/**
 * Orders sibling nodes as their graph does (by node index).
 */
class NaturalOrderComparator implements Comparator {
    public int compare(Object a, Object b) {
        return Integer.compare(((Node2) a).index(), ((Node2) b).index());
    }
}
