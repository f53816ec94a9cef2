package layout.circular;

import app.geom.Point;
import app.graph.EdgeSet;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.layout.hierarchy.LayoutEdge;
import app.layout.hierarchy.LayoutListener;
import app.layout.hierarchy.LayoutModel;
import java.util.HashSet;
import java.util.Set;
import layout.LayoutGraph;

/**
 * Pipeline handler: spreads the free (not fixed) nodes that share a center, so the force run
 * does not start them on one point. Each one after the first is moved out by the minimum
 * distance, in golden-angle steps.
 */
class Spreader implements LayoutListener {
    private final OrganicCyclicLayouter owner;

    Spreader(OrganicCyclicLayouter owner) {
        this.owner = owner;
    }

    @Override
    public void apply(LayoutEdge edge, LayoutModel model) {
        LayoutGraph g = model.getGraph();
        EdgeSet fixed = OrganicCyclicLayouter.getFixedNodesOf(this.owner);
        Set<Point> seen = new HashSet<>();
        int i = 0;
        for (NodeCursor c = g.nodes(); c.ok(); c.next()) {
            Node2 n = c.node();
            if (fixed != null && fixed.getBool(n)) continue;
            if (seen.add(new Point(g.getCenterX(n), g.getCenterY(n)))) continue;
            double a = ++i * 2.399963229728653;
            double r = this.owner.getMinDistance() * Math.sqrt(i);
            g.setCenter(n, g.getCenterX(n) + r * Math.cos(a), g.getCenterY(n) + r * Math.sin(a));
        }
    }
}
