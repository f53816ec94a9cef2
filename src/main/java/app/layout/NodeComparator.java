/*
 * Reads node coordinates from the layout graph at each comparison, so a sort reflects positions at
 * that moment; equal coordinates compare as 0.
 */
package app.layout;

import app.graph.Node2;
import layout.LayoutGraph;

import java.util.Comparator;

/** Orders nodes by their x coordinate (byX) or their y coordinate. */
class NodeComparator implements Comparator {
    private final LayoutGraph graph;
    private final boolean byX;

    NodeComparator(LayoutGraph graph, boolean byX) {
        this.graph = graph;
        this.byX = byX;
    }

    public int compare(Object o1, Object o2) {
        Node2 a = (Node2) o1, b = (Node2) o2;
        // Double.compare keeps the order total: NaN sorts after every number.
        return byX ? Double.compare(graph.getX(a), graph.getX(b)) : Double.compare(graph.getY(a), graph.getY(b));
    }
}
