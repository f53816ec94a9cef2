package app.layout;

import app.graph.EdgeSet;

import java.util.Comparator;

/** Orders channel candidates by the score stored for their edge, lowest first. */
class ByOrder implements Comparator {
    private final EdgeSet scores;

    ByOrder(BusRouteBuilder builder, EdgeSet scores) {
        this.scores = scores;
    }

    public int compare(Object o1, Object o2) {
        return Double.compare(scores.getDouble(((RouteSegment) o1).getEdge()), scores.getDouble(((RouteSegment) o2).getEdge()));
    }
}
