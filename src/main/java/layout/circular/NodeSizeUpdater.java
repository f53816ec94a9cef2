/*
 * A layout listener that visits every node of the model's graph and updates the node info kept by
 * the LayoutModel.
 */
package layout.circular;

import app.graph.Node2;
import app.graph.NodeCursor;
import layout.LayoutGraph;
import app.layout.hierarchy.LayoutModel;
import app.layout.hierarchy.LayoutEdge;
import app.layout.hierarchy.LayoutListener;

class NodeSizeUpdater implements LayoutListener {

    //sets each node's size to the larger of its width and height
    public void apply(LayoutEdge layoutEdge, LayoutModel context) {
        final int cl = CircularLayouterBase.guard;
        LayoutGraph g = context.getGraph();
        NodeCursor c = g.nodes();
        while (c.ok()) {
            Node2 nod = c.node();
            // A node 30 wide and 50 high gets size 50.
            context.getNodeInfo(nod).setSize(Math.max(g.getWidth(nod), g.getHeight(nod)));
            c.next();
            if (cl != 0) break;
        }
    }

}
