/*
 * Picks one layouter for the whole graph from a per-node provider and runs it. The first node, in
 * cursor order, whose provider value is non-null decides, and the wrapped layouter is the fallback
 * when the provider is missing or yields null for every node.
 */
package layout;

import app.graph.DataProvider;
import app.graph.NodeCursor;

public class LayouterMultiplexer
extends LayoutBase {
    public static final Object LAYOUTER_DPKEY = "y.layout.LayoutMultiplexer.LAYOUTER_DPKEY";

    public boolean canLayout(LayoutGraph layoutGraph) {
        return layoutGraph != null;
    }

    public void doLayout(LayoutGraph layoutGraph) {
        Layouter layouter = this.findLayouter(layoutGraph);
        // When neither source yields a layouter, the graph is left untouched.
        if (layouter != null) {
            layouter.doLayout(layoutGraph);
        }
    }

    protected Layouter findLayouter(LayoutGraph layoutGraph) {
        boolean stopped = LayoutGraph.stopped;
        Object found = null;
        DataProvider dataProvider = layoutGraph.getDataProvider(LAYOUTER_DPKEY);
        Layouter layouter;
        if (dataProvider != null) {
            NodeCursor nodeCursor = layoutGraph.nodeCursor();
            do {
                if (!nodeCursor.valid()) break;
                Layouter candidate = (Layouter)dataProvider.get(nodeCursor.current());
                layouter = candidate;
                if (stopped) return layouter;
                if (layouter != null) return candidate;
                nodeCursor.next();
            } while (!stopped);
        }
        layouter = this.getLayout();
        return layouter;
    }
}
