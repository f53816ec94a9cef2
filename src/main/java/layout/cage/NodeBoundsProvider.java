/*
 * Bounds calculator that reports a node's bounds as a copy of its layout box in the graph, without
 * using the node list it is given.
 */
package layout.cage;

import app.graph.Node2;
import app.graph.NodeList2;
import java.awt.geom.Rectangle2D;
import layout.LayoutGraph;
import layout.Rect;
import app.layout.group.BoundsCalculator;

class NodeBoundsProvider
implements BoundsCalculator {
    private final CageLayouter outer;

    NodeBoundsProvider(CageLayouter layouter) {
        this.outer = layouter;
    }

    @Override
    public Rectangle2D getBounds(LayoutGraph layoutGraph, Node2 node2, NodeList2 nodeList2) {
        Rect nodeBox = layoutGraph.getLayoutBox(node2);
        return new Rectangle2D.Double(nodeBox.getX(), nodeBox.getY(), nodeBox.getWidth(), nodeBox.getHeight());
    }
}
