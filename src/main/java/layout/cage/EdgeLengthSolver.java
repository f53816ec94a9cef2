/*
 * Builds a graph of overlapping node boxes and gives each overlapping pair an ideal-length factor.
 * The constructor wraps each slot of the spring layouter's center and size arrays as an
 * IndexedBounds in index order. refreshBounds rebuilds those boxes after the arrays change.
 * compute clears the graph, resets every node's factor to 1 and lets Intersections.find call
 * handle once per intersecting pair. handle links the pair by an edge, stores the factor on that
 * edge and raises both end factors to it.
 */
package layout.cage;

import app.geom.Bounds;
import app.geom.IntersectionHandler;
import app.geom.Intersections;
import app.graph.BoolMap;
import app.graph.Edge;
import app.graph.EdgeChain;
import app.graph.EdgeCursor;
import app.graph.EdgeSet;
import app.graph.Graph;
import app.graph.ListEntry;
import app.graph.Node2;

class EdgeLengthSolver
implements IntersectionHandler {
    Graph graph;
    Node2[] nodes;
    /**
     * Boxes in ascending index order. Entry i must describe array slot i, because refreshBounds
     * walks the chain and the arrays in step.
     */
    EdgeChain items;
    EdgeSet edges;
    /**
     * Factor of each edge, written by handle.
     */
    BoolMap lengths;
    /**
     * Largest factor of the last compute; never below 1.
     */
    double maxLength;
    private final SpringLayouter outer;

    EdgeLengthSolver(SpringLayouter layouter, Graph graph, Node2[] nodes, EdgeSet edges, BoolMap lengths) {
        boolean flag = CageLayouter.flag;
        this.outer = layouter;
        this.items = new EdgeChain();
        this.lengths = lengths;
        // Walks from the last index down and uses addFirst, so the chain ends in ascending index
        // order.
        int index = layouter.centerX.length - 1;
        do {
            if (index < 0) {
                this.nodes = nodes;
                this.edges = edges;
                this.graph = graph;
                return;
            }
            // Each box is stored by its top-left corner, found as the center minus half the size.
            Bounds bounds = new Bounds(layouter.centerX[index] - layouter.widths[index] / 2.0, layouter.centerY[index] - layouter.heights[index] / 2.0, layouter.widths[index], layouter.heights[index]);
            this.items.addFirst(new IndexedBounds(index, bounds));
            --index;
        } while (!flag);
    }

    public void refreshBounds() {
        boolean flag = CageLayouter.flag;
        // The counter advances with each chain entry. This depends on the chain order set by the
        // constructor and on the arrays being at least as long as the chain.
        int index = 0;
        ListEntry listEntry = this.items.firstEntry();
        while (listEntry != null) {
            Bounds bounds = new Bounds(this.outer.centerX[index] - this.outer.widths[index] / 2.0, this.outer.centerY[index] - this.outer.heights[index] / 2.0, this.outer.widths[index], this.outer.heights[index]);
            ((IndexedBounds)listEntry.getInfo()).bounds = bounds;
            listEntry = listEntry.next();
            ++index;
            if (!flag) continue;
            return;
        }
    }

    public void compute() {
        boolean flag = CageLayouter.flag;
        this.maxLength = 1.0;
        removal: {
            // Removes every edge of the previous compute before handle creates new ones.
            if (this.graph.edgeCount() > 0) {
                EdgeCursor edgeCursor = this.graph.edges();
                do {
                    if (!edgeCursor.ok()) break;
                    if (flag) break removal;
                    this.graph.removeEdge(edgeCursor.edge());
                    edgeCursor.next();
                } while (!flag);
            }
        }
        int index = this.nodes.length - 1;
        while (index >= 0) {
            // Each node starts at factor 1, so a node with no overlap keeps 1.
            this.edges.setDouble(this.nodes[index], 1.0);
            --index;
            if (flag) return;
        }
        Intersections.find(this.items, this);
    }

    public double getMaxLength() {
        return this.maxLength;
    }

    @Override
    public void handle(Object first, Object second) {
        boolean flag = CageLayouter.flag;
        IndexedBounds boundsA = (IndexedBounds)first;
        IndexedBounds boundsB = (IndexedBounds)second;
        // The new edge joins the graph nodes at the two box indices.
        Edge edge = this.graph.createEdge(this.nodes[boundsA.index], this.nodes[boundsB.index]);
        int indexA = boundsA.index;
        int indexB = boundsB.index;
        double dx = this.outer.centerX[indexB] - this.outer.centerX[indexA];
        double dy = this.outer.centerY[indexB] - this.outer.centerY[indexA];
        double widthA = this.outer.widths[indexA];
        double heightA = this.outer.heights[indexA];
        double widthB = this.outer.widths[indexB];
        double heightB = this.outer.heights[indexB];
        double distance = Math.sqrt(dx * dx + dy * dy);
        double ratio;
        // ratio of the distance at which both boxes would just touch to the current distance
        measure: {
            // Vertically aligned centers: the touching distance is half the summed heights. If the
            // centers coincide, the distance is 0 and the ratio becomes infinite.
            if (dx == 0.0) {
                ratio = (heightA + heightB) / (2.0 * distance);
                if (!flag) break measure;
            }
            double slope;
            double half;
            // Horizontally aligned centers: half the summed widths over the distance.
            if (dy == 0.0) {
                ratio = (widthA + widthB) / (2.0 * distance);
                if (flag) {
                    slope = dy / dx;
                    half = Math.min(Math.abs((heightA + heightB) / (slope * 2.0)), (widthA + widthB) * 0.5);
                    ratio = Math.sqrt(half * half + half * half * slope * slope) / distance;
                }
            } else {
                // General case: along the line between the centers, the x-offset where the boxes
                // touch is the smaller of the offset for vertical contact (summed heights over
                // twice the slope) and half the summed widths. The line's length at that offset,
                // divided by the distance, is the ratio. Example: two 10 by 10 boxes at (0, 0) and
                // (6, 8) have slope 4/3 and half = min(7.5, 10) = 7.5, giving a length of 12.5 and
                // a ratio of 1.25.
                slope = dy / dx;
                half = Math.min(Math.abs((heightA + heightB) / (slope * 2.0)), (widthA + widthB) * 0.5);
                ratio = Math.sqrt(half * half + half * half * slope * slope) / distance;
            }
        }
        // Each node keeps the largest factor among all its overlaps.
        if (this.edges.getDouble(this.nodes[indexA]) < ratio) {
            this.edges.setDouble(this.nodes[indexA], ratio);
        }
        if (this.edges.getDouble(this.nodes[indexB]) < ratio) {
            this.edges.setDouble(this.nodes[indexB], ratio);
        }
        if (ratio > this.maxLength) {
            this.maxLength = ratio;
        }
        this.lengths.setDouble(edge, ratio);
        if (Graph.state == 0) return;
        CageLayouter.flag = !flag;
    }
}
