package app.layout.group;

import app.graph.Node2;
import app.graph.NodeList2;
import layout.LayoutGraph;

import java.awt.geom.Rectangle2D;

/**
 * Computes the box of a group node from its children. Implementors override one of the two
 * names; the other delegates.
 */
public interface BoundsCalculator {
    default Rectangle2D calculateBounds(LayoutGraph graph, Node2 group, NodeList2 children) {
        return getBounds(graph, group, children);
    }

    default Rectangle2D getBounds(LayoutGraph graph, Node2 group, NodeList2 children) {
        return calculateBounds(graph, group, children);
    }
}
