/*
 * Runnable that lays out its graph with its layering when run, so the layout can go wherever a
 * Runnable is accepted.
 */
package layout.cage;

import layout.LayoutGraph;

class GraphLayoutTask
implements Runnable {
    private final Layering layering;
    private final LayoutGraph graph;

    GraphLayoutTask(Layering layering, LayoutGraph graph) {
        this.layering = layering;
        this.graph = graph;
    }

    @Override
    public void run() {
        this.layering.doLayout(this.graph);
    }
}
