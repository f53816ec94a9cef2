package layout.hierarchic.incremental;

import app.graph.Edge;
import app.graph.Node2;
import app.graph.NodeList2;
import java.util.HashMap;
import java.util.Map;

/**
 * Replacement nodes, in the order they were added, each with the edge it stands for.
 */
class ReplacementMap {
  private final NodeList2 nodes = new NodeList2();
  private final Map<Node2, Edge> edges = new HashMap<>();

  void put(Node2 node, Edge edge) {
    if (edges.put(node, edge) == null) {
      nodes.add(node);
    }
  }

  Edge get(Node2 node) {
    return edges.get(node);
  }

  NodeList2 nodes() {
    return nodes;
  }
}
