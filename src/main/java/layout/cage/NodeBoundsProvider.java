package layout.cage;

import graph.Node2;
import graph.NodeList2;
import java.awt.geom.Rectangle2D;
import layout.LayoutGraph;
import layout.NodeBox;
import layout.group.BoundsCalculator;

/**
 * A group's bounds are the node's own layout box. The node list is ignored, so children do not
 * change the bounds.
 */
class NodeBoundsProvider
implements BoundsCalculator {
    private final CageLayouter outer;

    NodeBoundsProvider(CageLayouter layouter) {
        this.outer = layouter;
    }

    @Override
    public Rectangle2D getBounds(LayoutGraph layoutGraph, Node2 node2, NodeList2 nodeList2) {
        NodeBox nodeBox = layoutGraph.getLayoutBox(node2);
        return new Rectangle2D.Double(nodeBox.getX(), nodeBox.getY(), nodeBox.getWidth(), nodeBox.getHeight());
    }
}
