/*
 * Reports, as an int per edge, how far apart the layers of the edge's source and target nodes are
 * in the layer mapping.
 */
package layout.hierarchic.incremental;

import app.graph.Edge;
import app.util.DataProviderAdapter;

/**
 * The number of layers an edge spans, for PortRouter.
 */
class EdgeSpanMapper extends DataProviderAdapter {
  private final LayerNodeMapping mapping;

  EdgeSpanMapper(OrthogonalEdgeRouter router, LayerNodeMapping mapping) {
    this.mapping = mapping;
  }

  public int getInt(Object o) {
    Edge e = (Edge) o;
    // The absolute value makes the direction irrelevant: source in layer 5 and target in layer 2
    // give 3, the same as the reverse.
    return Math.abs(mapping.getNodeInfo(e.target()).getLayer() - mapping.getNodeInfo(e.source()).getLayer());
  }
}
