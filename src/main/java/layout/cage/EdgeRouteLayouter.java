/*
 * Wraps a core layouter so that it runs with node margins folded into the node sizes. Before the
 * core runs, the size of each node whose margins differ from NONE is saved in a node map, the node
 * is enlarged by its insets and the margins data provider is detached. Afterwards each saved size
 * is put back, the node keeps its center, the map is disposed and the provider is re-attached. If
 * the graph has no margins, nothing is stashed or restored.
 */
package layout.cage;

import app.geom.NodeBounds;
import app.geom.Point;
import app.graph.DataProvider;
import app.graph.EdgeSet;
import app.graph.Node2;
import app.graph.NodeCursor;
import layout.LayoutBase;
import layout.LayoutGraph;
import layout.Layouter;
import layout.NodeMargins;

class EdgeRouteLayouter
extends LayoutBase {
    private EdgeSet edges;
    private DataProvider saved;

    private EdgeRouteLayouter(Layouter layouter) {
        super(layouter);
    }

    @Override
    public boolean canLayout(LayoutGraph layoutGraph) {
        return this.getLayout().canLayout(layoutGraph);
    }

    @Override
    public void doLayout(LayoutGraph layoutGraph) {
        // The three steps must keep this order, since restoring depends on the provider and map
        // that stashing left.
        this.stashEdges(layoutGraph);
        this.getLayout().doLayout(layoutGraph);
        this.restoreEdges(layoutGraph);
    }

    private void stashEdges(LayoutGraph layoutGraph) {
        boolean flag = CageLayouter.flag;
        // Without margins, saved stays null and restoreEdges returns at once.
        if (!NodeMargins.hasMargins(layoutGraph)) return;
        this.edges = layoutGraph.createNodeMap();
        NodeCursor nodeCursor = layoutGraph.nodes();
        while (true) {
            if (nodeCursor.ok()) {
                Node2 node2 = nodeCursor.node();
                NodeMargins nodeMargins = NodeMargins.of(layoutGraph, node2);
                if (flag) break;
                // Nodes with NONE margins get no map entry, so restoring skips them.
                if (!nodeMargins.equals(NodeMargins.NONE)) {
                    this.edges.set(node2, layoutGraph.getSize(node2));
                    CageLayouter.enlarge(node2, NodeMargins.insetsOf(layoutGraph, node2), layoutGraph);
                }
                nodeCursor.next();
                if (!flag) continue;
            }
            this.saved = layoutGraph.getDataProvider(NodeMargins.DATA_KEY);
            break;
        }
        // The core runs without the margins provider; restoreEdges puts it back.
        layoutGraph.removeDataProvider(NodeMargins.DATA_KEY);
    }

    private void restoreEdges(LayoutGraph layoutGraph) {
        boolean flag = CageLayouter.flag;
        if (this.saved == null) return;
        NodeCursor nodeCursor = layoutGraph.nodes();
        while (true) {
            if (nodeCursor.ok()) {
                Node2 node2 = nodeCursor.node();
                if (flag) break;
                // Only nodes with a saved size are changed.
                if (this.edges.get(node2) != null) {
                    // The center is read before resizing and set again after, so the node returns
                    // to its size around the same center.
                    Point point = layoutGraph.getCenter(node2);
                    layoutGraph.setSize(node2, (NodeBounds)this.edges.get(node2));
                    layoutGraph.setCenter(node2, point);
                }
                nodeCursor.next();
                if (!flag) continue;
            }
            layoutGraph.disposeNodeMap(this.edges);
            layoutGraph.addDataProvider(NodeMargins.DATA_KEY, this.saved);
            break;
        }
        // Cleared so that a later run on a graph without margins does not restore stale data.
        this.saved = null;
    }

    /* synthetic */ EdgeRouteLayouter(Layouter layouter, MarginAccess access) {
        this(layouter);
    }
}
