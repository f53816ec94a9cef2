/*
 * Sorts edges by an integer order stored on their target nodes under TreeLayouter.ORDER_KEY. Ties
 * are broken by the targets' positions transformed through the owner's frame. When the graph has
 * no order provider, a ZeroIntMap is used instead. Example: orders 2 and 5 give −1, so the first
 * edge sorts first.
 */
package app.layout.node;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.Graph;
import app.graph.Node2;
import app.geom.Point;
import layout.LayoutGraph;
import java.util.Comparator;

class OrderComparator implements Comparator {
    private final TreeLayouter owner;

    OrderComparator(TreeLayouter ownerLayouter) {
        this.owner = ownerLayouter;
    }

    public int compare(Object o1, Object o2) {
        Node2 source1 = ((Edge)o1).target();
        Node2 source2 = ((Edge)o2).target();
        Graph graph = source1.getGraph();
        DataProvider order = graph.getDataProvider(TreeLayouter.ORDER_KEY);
        if(order == null) {
            order = new ZeroIntMap(null);
        }

        int value1 = order.getInt(source1);
        int value2 = order.getInt(source2);
        if(value1 == value2) {
            // For a tie, bounds are ensured first. Then the targets' top-left corners are
            // transformed, and the smaller transformed y sorts first.
            LayoutGraph h2 = (LayoutGraph)graph;
            h2.ensureBounds(source1);
            h2.ensureBounds(source2);
            Point d1 = AlignedLayouter.transform(this.owner.frame, new Point(h2.getX(source1), h2.getY(source1)));
            Point d2 = AlignedLayouter.transform(this.owner.frame, new Point(h2.getX(source2), h2.getY(source2)));
            // Equal transformed y yields 0.
            return d1.y < d2.y?-1:(d1.y > d2.y?1:0);
        } else {
            // Different orders never return 0, so the order value alone decides.
            return value1 < value2?-1:1;
        }
    }
}
