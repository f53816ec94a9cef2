package app.graph;

/** A map keyed by edges (see Graph.createEdgeMap()). */
public interface BoolMap extends EdgeListMap {
}
