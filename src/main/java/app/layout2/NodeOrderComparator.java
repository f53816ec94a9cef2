/*
 * Orders edges by the integer that nodeOrder holds for each edge's source node, in ascending
 * order.
 */
package app.layout2;

import app.graph.Edge;
import app.graph.EdgeSet;
import app.graph.Node2;
import app.util.Arrays2;

import java.util.Comparator;

class NodeOrderComparator implements Comparator {
    /**
     * Edges whose source nodes hold equal integers compare as equal.
     */
    private final EdgeSet nodeOrder;

    NodeOrderComparator(EdgeSet nodeOrder) {
        this.nodeOrder = nodeOrder;
    }

    public int compare(Object o1, Object o2) {
        final Edge edge1 = (Edge) o1;
        final Edge edge2 = (Edge) o2;

        final Node2 node1 = edge1.source();
        final Node2 node2 = edge2.source();
        return Arrays2.compare(nodeOrder.getInt(node1), nodeOrder.getInt(node2));
    }
}
