/*
 * Splits the graph into partitions, marks the edges that run between them, and runs up to three
 * layout steps that share this information. doLayout asks the partition finder to write a
 * partition number for each node into a node map and flags each edge whose end nodes lie in
 * different partitions. It runs the wrapped layouter inside a batch that holds those edges, then
 * applies the pre and post steps in that order with the same maps. Both maps are disposed in a
 * finally block, so they are released even when a step throws.
 */
package layout;

import app.graph.BoolMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.EdgeSet;
import app.table.BitMixer;
import app.util.Batch;

public class PartitionLayouter
extends LayoutBase {
    PartitionFinder partitionFinder;
    PreLayouter preLayouter;
    Source postLayouter;
    private static final long photonPad = BitMixer.range(-3766678680319332285L, 4755908863245773295L, null).advance(130902991014466L);

    public boolean canLayout(LayoutGraph layoutGraph) {
        return this.canLayoutCore(layoutGraph);
    }

    public void doLayout(LayoutGraph layoutGraph) {
        long l = photonPad ^ 0x16132053917L;
        boolean stopped = LayoutGraph.stopped;
        try {
            // A partition finder is required; without one the method throws before any map is
            // created.
            if (this.partitionFinder == null) {
                throw new IllegalStateException("PartitionFinder must not be null");
            }
        }
        catch (IllegalStateException e) {
            throw e;
        }
        EdgeSet edgeSet = layoutGraph.createNodeMap();
        this.partitionFinder.findPartitions(layoutGraph, edgeSet);
        BoolMap boolMap = layoutGraph.createEdgeMap();
        try {
        EdgeCursor edgeCursor = layoutGraph.edgeCursor();
        // mark the edges that connect different partitions
        while (true) {
            if (edgeCursor.valid()) {
                Edge edge = edgeCursor.current();
                if (stopped) break;
                // Compares the partition numbers of both end nodes; e.g. ends in partitions 0 and
                // 1 mark the edge true, while two ends in partition 0 mark it false.
                boolean crossing = edgeSet.getInt(edge.getSource()) != edgeSet.getInt(edge.getTarget());
                boolMap.set(edge, crossing);
                edgeCursor.next();
                if (!stopped) continue;
            }
            if (this.getLayout() != null) {
                // The batch is closed in the finally block, so it ends even if the wrapped layout
                // throws.
                Batch batch = new Batch(layoutGraph);
                try {
                    batch.add(new EdgeList(layoutGraph.edgeCursor(), boolMap));
                    this.getLayout().doLayout(layoutGraph);
                } finally {
                    batch.close();
                }
            }
            break;
        }
        try {
            // The pre-layouter runs after the wrapped layout, then the post-layouter; each is
            // skipped when null.
            if (this.preLayouter != null) {
                this.preLayouter.apply(layoutGraph, edgeSet, boolMap);
            }
        }
        catch (IllegalStateException e) {
            throw e;
        }
        try {
            if (this.postLayouter != null) {
                this.postLayouter.apply(layoutGraph, edgeSet, boolMap);
            }
        }
        catch (IllegalStateException e) {
            throw e;
        }
        } finally {
            layoutGraph.disposeEdgeMap(boolMap);
            layoutGraph.disposeNodeMap(edgeSet);
        }
    }

    public PartitionFinder getPartitionFinder() {
        return this.partitionFinder;
    }

    public void setPartitionFinder(PartitionFinder partitionFinder) {
        this.partitionFinder = partitionFinder;
    }

    public PreLayouter getPreLayouter() {
        return this.preLayouter;
    }

    public void setPreLayouter(PreLayouter preLayouter) {
        this.preLayouter = preLayouter;
    }

    public Source getPostLayouter() {
        return this.postLayouter;
    }

    public void setPostLayouter(Source source) {
        this.postLayouter = source;
    }
}
