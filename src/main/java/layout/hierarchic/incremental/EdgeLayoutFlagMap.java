package layout.hierarchic.incremental;

import app.graph.Edge;
import app.util.DataProviderAdapter;

/**
 * Whether an edge runs reversed in the layering, for PortRouter.
 */
class EdgeLayoutFlagMap extends DataProviderAdapter {
  private final LayerNodeMapping mapping;

  EdgeLayoutFlagMap(OrthogonalEdgeRouter router, LayerNodeMapping mapping) {
    this.mapping = mapping;
  }

  public boolean getBool(Object edge) {
    return mapping.getEdgeInfo((Edge) edge).isReversed();
  }
}
