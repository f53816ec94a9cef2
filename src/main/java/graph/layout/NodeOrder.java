package graph.layout;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.EdgeSet;
import app.graph.Node2;
import layout.LayoutGraph;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Layerer that takes the layers from the current drawing: nodes whose centres lie at the same y
 * share a layer, layers counted from the top. Edges pointing upward are reversed.
 */
class NodeOrder implements Layerer {

  public int computeLayers(LayoutGraph graph, EdgeSet levels, EdgeList reversedEdges) {
    Node2[] nodes = graph.getNodeArray();
    Arrays.sort(nodes, Comparator.comparingDouble(graph::getCenterY));
    int layer = -1;
    double last = Double.NaN;
    for (Node2 n : nodes) {
      double y = graph.getCenterY(n);
      if (!(y == last)) {
        layer++;
        last = y;
      }
      levels.setInt(n, layer);
    }
    for (EdgeCursor ec = new EdgeList(graph.edges()).edges(); ec.ok(); ec.next()) {
      Edge e = ec.edge();
      if (levels.getInt(e.source()) > levels.getInt(e.target())) {
        graph.reverseEdge(e);
        reversedEdges.add(e);
      }
    }
    return layer + 1;
  }
}
