/*
 * Shifts each node of the layout graph by a random offset on x and y, both drawn from the shared
 * seeded source and scaled by amount; it only translates nodes and touches no edge or size.
 */
package graphlib.layout.cage;

import app.graph.NodeCursor;
import app.util.SeededRandom;
import layout.LayoutGraph;
import layout.Layouter;

/** Moves every node by a random offset of at most amount/2 on each axis. */
public class JitterLayouter implements Layouter {
    private final SeededRandom random;
    private final double amount;

    public JitterLayouter(SeededRandom random, double amount) {
        this.random = random;
        this.amount = amount;
    }

    @Override
    public boolean canLayout(LayoutGraph graph) {
        return true;
    }

    @Override
    public void doLayout(LayoutGraph graph) {
        for (NodeCursor c = graph.nodes(); c.ok(); c.next()) {
            // Subtracting 0.5 lets the offset go either way: with amount 10, a draw of 0.8 gives
            // dx = 3.
            double dx = (this.random.nextDouble() - 0.5) * this.amount;
            double dy = (this.random.nextDouble() - 0.5) * this.amount;
            // Two draws are taken per node, x then y, so the node order fixes which values each
            // node gets.
            graph.translate(c.node(), dx, dy);
        }
    }
}
