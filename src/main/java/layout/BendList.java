package layout;

import app.graph.Edge;

import java.util.Collection;

/**
 * {@link OrthogonalEdgeRouter}'s candidates at one node, and the choice of the candidate for an edge
 * end: its port constraint first, then its own candidates (BendPoint.SOURCE_KEY/TARGET_KEY, the
 * cheapest), then a slot of the node's candidate set.
 */
class BendList {
    private final SlotSelector selector;

    BendList() {
        this.selector = null;
    }

    BendList(Collection slots, Object unused) {
        this.selector = slots.isEmpty() ? null : new CandidateSelector(null, slots);
    }

    /** The candidate for the given end of the edge, or null when nothing constrains it. */
    static BendPoint route(BendList list, Edge edge, boolean source, LayoutGraph graph, RoutingState state) {
        Anchor sc = source ? Anchor.sourceConstraint(graph, edge) : Anchor.targetConstraint(graph, edge);
        if (sc != null) {
            return OrthogonalEdgeRouter.portRoute(sc, graph, edge, source, state);
        }
        Collection candidates = BendPoint.getBendPoints(graph, edge, source);
        if (candidates != null && !candidates.isEmpty()) {
            BendPoint best = null;
            for (Object o : candidates) {
                BendPoint p = (BendPoint) o;
                if (best == null || p.getCost() < best.getCost()) {
                    best = p;
                }
            }
            return best;
        }
        if (list.selector != null) {
            try {
                return list.selector.select(edge, !source, (source ? edge.source() : edge.target()).degree()).getOwner();
            } catch (IllegalStateException noneLeft) {
                return null;
            }
        }
        return null;
    }
}
