package layout.hierarchic.incremental;

import app.geom.Polyline;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.Node2;
import layout.EdgeKeys;
import layout.LayoutGraph;
import layout.StyleSpec;

/**
 * Label and port questions of the orthogonal router: which nodes are dummies (zero-size helper
 * nodes), the label specs of an edge, and whether its labels go on horizontal segments.
 */
public class NodeFilter {
  /** A node of zero width and height, as the layered layout's helper nodes are. */
  public static boolean isDummy(Node2 node) {
    LayoutGraph g = (LayoutGraph) node.getGraph();
    return g != null && g.getWidth(node) == 0 && g.getHeight(node) == 0;
  }

  /** The label specs of the edge (the graph's provider under EdgeKeys.LABEL_KEY), or null. */
  public StyleSpec[] getLabelSpecs(LayoutGraph graph, Edge edge) {
    DataProvider dp = graph.getDataProvider(EdgeKeys.LABEL_KEY);
    return dp == null ? null : (StyleSpec[]) dp.get(edge);
  }

  /** Labels go on horizontal segments unless the path is straight vertical between layers. */
  public boolean prefersHorizontal(Edge edge, Polyline path, LayerNodeMapping mapping) {
    return mapping.getNodeInfo(edge.source()).getLayer() == mapping.getNodeInfo(edge.target()).getLayer()
        || path.segmentCount() > 1;
  }
}
