package app.layout.grid;

import app.graph.Edge;

/**
 * Descriptor of an edge of a port group while EdgeLayoutPlanner runs: the edge's own model, with
 * first and last segment swapped for an edge the planner reversed.
 */
class CostedEdgeNode extends EdgeCostModel {
    CostedEdgeNode(EdgeLayoutPlanner planner, EdgeCostModel model, Edge edge, boolean reversed) {
        super(reversed ? model.lastSegmentLength() : model.firstSegmentLength(),
                reversed ? model.firstSegmentLength() : model.lastSegmentLength());
    }
}
