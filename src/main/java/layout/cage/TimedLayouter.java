/*
 * Runs a core layout and then, if time is left in a budget, refines the positions. The budget is
 * timeLimit milliseconds counted from startTime, which the caller supplies. Refinement happens
 * only when mode is nonzero, the graph carries CageLayouter's node data, time remains and checkAll
 * finds overlapping boxes. The node map filled by checkAll then becomes the Refiner's selection,
 * with the batch applied and the grid provider detached for the run and both put back afterwards.
 */
package layout.cage;

import app.geom.Intersections;
import app.graph.DataProvider;
import app.graph.EdgeChain;
import app.graph.EdgeSet;
import app.graph.Node2;
import app.graph.NodeCursor;
import layout.LayoutBase;
import layout.LayoutGraph;
import layout.Layouter;
import layout.grid.Grid;
import layout.refine.Refiner;
import app.util.Batch;
import app.util.Factories;

class TimedLayouter
extends LayoutBase {
    private double scale;
    private long timeLimit;
    private long startTime;
    private byte mode;

    private TimedLayouter(Layouter layouter) {
        super(layouter);
    }

    /**
     * The only way to build an instance, since the constructor is private.
     */
    static TimedLayouter create(Layouter layouter, double scale, long timeLimit, byte mode, long startTime) {
        TimedLayouter timedLayouter = new TimedLayouter(layouter);
        timedLayouter.setScale(scale);
        timedLayouter.setTimeLimit(timeLimit);
        timedLayouter.setMode(mode);
        timedLayouter.setStartTime(startTime);
        return timedLayouter;
    }

    public double getScale() {
        return this.scale;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public long getTimeLimit() {
        return this.timeLimit;
    }

    public void setTimeLimit(long timeLimit) {
        this.timeLimit = timeLimit;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public byte getMode() {
        return this.mode;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    @Override
    public boolean canLayout(LayoutGraph layoutGraph) {
        return this.canLayoutCore(layoutGraph);
    }

    /**
     * Wraps each node in a ScaledNodeBox, runs the intersection search with a collector bound to
     * edgeSet and returns whether any overlap was collected.
     */
    private boolean checkAll(LayoutGraph layoutGraph, EdgeSet edgeSet) {
        boolean flag = CageLayouter.flag;
        EdgeChain edgeChain = new EdgeChain();
        NodeCursor nodeCursor = layoutGraph.nodes();
        while (nodeCursor.ok()) {
            Node2 node2 = nodeCursor.node();
            edgeChain.add(new ScaledNodeBox(this, node2, layoutGraph));
            nodeCursor.next();
            if (!flag) continue;
            break;
        }
        OverlapCollector overlapCollector = new OverlapCollector(edgeSet);
        Intersections.find(edgeChain, overlapCollector);
        return overlapCollector.hasOverlaps();
    }

    @Override
    public void doLayout(LayoutGraph layoutGraph) {
        this.doLayoutCore(layoutGraph);
        // time left of the budget
        long remaining = this.timeLimit - (System.currentTimeMillis() - this.startTime);
        // Example: a timeLimit of 5000 with startTime 1200 ms ago leaves 3800 ms for the refiner.
        // Mode 0 turns refinement off.
        if (this.mode == 0) return;
        if (layoutGraph.getDataProvider(CageLayouter.NODE_DATA_KEY) == null) return;
        if (remaining <= 0L) return;
        EdgeSet edgeSet = Factories.createNodeMap();
        // Without overlaps the core result stands.
        if (!this.checkAll(layoutGraph, edgeSet)) return;
        layoutGraph.addDataProvider(Refiner.SELECTION_KEY, edgeSet);
        Batch batch = new Batch(layoutGraph);
        batch.apply();
        // The grid provider is detached during refinement and re-attached only if one was present.
        DataProvider dataProvider = layoutGraph.getDataProvider(Grid.KEY);
        if (dataProvider != null) {
            layoutGraph.removeDataProvider(Grid.KEY);
        }
        Refiner refiner = new Refiner();
        // The refiner gets only the remaining time; its spacing is the scale rounded up, so 2.3
        // becomes 3.
        refiner.setTimeLimit(remaining);
        refiner.setStrategy((byte)3);
        refiner.setSpacing((int)Math.ceil(this.getScale()));
        refiner.setOrder((byte)0);
        refiner.setScope((byte)1);
        refiner.setStrict(false);
        refiner.doLayout(layoutGraph);
        if (dataProvider != null) {
            layoutGraph.addDataProvider(Grid.KEY, dataProvider);
        }
        layoutGraph.removeDataProvider(Refiner.SELECTION_KEY);
        // Undoes the batch applied before refinement, after the selection provider has been
        // removed.
        batch.restore();
    }

    static double scaleOf(TimedLayouter timedLayouter) {
        return timedLayouter.scale;
    }
}
