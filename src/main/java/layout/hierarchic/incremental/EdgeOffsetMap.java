/*
 * Answers a spacing for each edge as a data provider, taking it from the edge's layout result if
 * there is one and otherwise from the router's vertical spacing.
 */
package layout.hierarchic.incremental;

import app.graph.Edge;
import app.util.DataProviderAdapter;

class EdgeOffsetMap extends DataProviderAdapter {
  private final LayerNodeMapping layerNodeMapping;
  private final OrthogonalEdgeRouter router;

  EdgeOffsetMap(OrthogonalEdgeRouter router, LayerNodeMapping mapping) {
    this.router = router;
    layerNodeMapping = mapping;
  }

  public double getDouble(Object o) {
    GroupNode gn = layerNodeMapping.getEdgeInfo((Edge) o);
    LayoutResult result = gn.getLayoutResult();
    // A null layout result falls back to the router's spacing, which is 10 unless it has been set.
    return result != null ? result.getSpacing() : OrthogonalEdgeRouter.verticalSpacingOf(router);
  }
}
