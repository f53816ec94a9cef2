package layout.hierarchic.incremental;

import app.graph.Edge;
import app.util.DataProviderAdapter;

/**
 * The port group of an edge for PortRouter: its source group id (edges of one group share a port).
 */
class EdgePortMapper extends DataProviderAdapter {
  private final LayerNodeMapping mapping;

  EdgePortMapper(OrthogonalEdgeRouter router, LayerNodeMapping mapping) {
    this.mapping = mapping;
  }

  public Object get(Object edge) {
    return mapping.getEdgeInfo((Edge) edge).getSourceGroup();
  }
}
