/*
 * Lets a core layout treat every node as at least minWidth by minHeight, then restores the real
 * sizes. doLayout enlarges undersized nodes, saving their original bounds in a node map and the
 * nodes themselves in a list. It then runs the core layout and walks that list to put the original
 * bounds back at the location the core layout chose.
 */
package layout;

import app.graph.EdgeSet;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList2;
import app.geom.NodeBounds;
import app.geom.Point;

public class MinimumSizeLayouter
extends LayoutBase {
    private double minWidth;
    private double minHeight;

    /**
     * Sizes are stored as given, without checks; the one-argument constructor uses 1.0 for both.
     */
    public MinimumSizeLayouter(Layouter layouter, double minWidth, double minHeight) {
        this.minHeight = minHeight;
        this.minWidth = minWidth;
        this.setLayout(layouter);
    }

    public MinimumSizeLayouter(Layouter layouter) {
        this(layouter, 1.0, 1.0);
    }

    public boolean canLayout(LayoutGraph layoutGraph) {
        return this.canLayoutCore(layoutGraph);
    }

    public void doLayout(LayoutGraph layoutGraph) {
        boolean stopped = LayoutGraph.stopped;
        EdgeSet edgeSet = layoutGraph.createNodeMap();
        NodeList2 nodeList2 = new NodeList2();
        NodeCursor nodeCursor = layoutGraph.nodeCursor();
        int n = 0;
        int state;
        // enlarge nodes below the minimum size and remember their original bounds
        while (true) {
            if (nodeCursor.valid()) {
                Node2 node2 = nodeCursor.current();
                NodeBounds nodeBounds = layoutGraph.getBounds(node2);
                double width = nodeBounds.getWidth();
                double minWidth = this.minWidth;
                // Three-way comparison of width with minWidth; only a negative result, meaning the
                // width is below the minimum, matters below.
                n = width < minWidth ? -1 : (width == minWidth ? 0 : 1);
                if (stopped) {
                    state = 1;
                    break;
                }
                if (n < 0 || nodeBounds.getHeight() < this.minHeight) {
                    edgeSet.put(node2, nodeBounds);
                    // Each dimension grows independently: with minimums of 1.0, a node of 0 by 5
                    // becomes 1 by 5.
                    layoutGraph.setSize(node2, Math.max(this.minWidth, nodeBounds.getWidth()), Math.max(this.minHeight, nodeBounds.getHeight()));
                    nodeList2.add(node2);
                }
                nodeCursor.next();
                if (!stopped) continue;
            }
            this.doLayoutCore(layoutGraph);
            nodeCursor = nodeList2.nodeCursor();
            state = 0;
            break;
        }
        // restore the original sizes while keeping the new locations
        while (true) {
            if (state != 0) {
                if (n != 0) {
                    Node2 node2 = nodeCursor.current();
                    // The location chosen by the core layout is read first and written back after
                    // setBounds, so only the size reverts to the saved bounds.
                    NodeBounds nodeBounds = (NodeBounds)edgeSet.get(node2);
                    Point point = layoutGraph.getLocation(node2);
                    layoutGraph.setBounds(node2, nodeBounds);
                    layoutGraph.setLocation(node2, point);
                    nodeCursor.next();
                    if (stopped) return;
                    if (!stopped) {
                        state = 0;
                        continue;
                    }
                }
                // The node map is disposed once every enlarged node has been restored.
                layoutGraph.disposeNodeMap(edgeSet);
                return;
            }
            n = nodeCursor.valid() ? 1 : 0;
            state = 1;
        }
    }
}
