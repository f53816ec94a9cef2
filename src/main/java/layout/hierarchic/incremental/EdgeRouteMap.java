/*
 * Answers each edge key with the start anchor the orthogonal router computes for it, so that the
 * port router can ask for anchors through a generic lookup.
 */
package layout.hierarchic.incremental;

import app.graph.Edge;
import layout.LayoutGraph;
import app.util.DataProviderAdapter;

class EdgeRouteMap extends DataProviderAdapter {
  private final LayoutGraph graph;
  private final LayerNodeMapping layerNodeMapping;
  private final OrthogonalEdgeRouter router;

  EdgeRouteMap(OrthogonalEdgeRouter router, LayoutGraph graph,
                      LayerNodeMapping mapping) {
    this.router = router;
    this.graph = graph;
    layerNodeMapping = mapping;
  }

  public Object get(Object o) {
    // This call can set the edge's source or target offset as a side effect when a fixed candidate
    // is picked.
    return router.computeStartAnchor(graph, layerNodeMapping, (Edge) o);
  }

}
