package layout;

import app.graph.EdgeChain;

/**
 * {@link BlockLayout} marker around a run of overlapping nodes: the opening marker reaches to the
 * end of the run, so no strip is cut inside it.
 */
class LayoutNode extends Event {
    final boolean open;
    /** x where the run ends (set on the opening marker). */
    double end;

    LayoutNode(double time, boolean open) {
        super(time);
        this.open = open;
        this.end = time;
    }

    double getTime() {
        return open ? end : time;
    }

    void process(EdgeChain active, EdgeChain passive, VertexInfo current, ForceResult[][] edgeSlots,
            VertexInfo[] stripArray) {
    }
}
