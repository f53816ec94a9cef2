package graph.layout;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.EdgeSet;
import layout.LayoutGraph;

/**
 * Assigns a layer to every node. Edges the layerer reverses to make every edge point from a lower
 * to a higher layer are reversed in the graph and added to <code>reversedEdges</code>.
 */
public interface Layerer {
  /**
   * Stores the layer of each node in <code>levels</code> and returns the number of layers.
   */
  int computeLayers(LayoutGraph graph, EdgeSet levels, EdgeList reversedEdges);

  /** Reverses the edges that point from a higher to a lower layer and adds them to <code>reversedEdges</code>. */
  static void reverseUpward(LayoutGraph graph, DataProvider levels, EdgeList reversedEdges) {
    for (EdgeCursor ec = new EdgeList(graph.edges()).edges(); ec.ok(); ec.next()) {
      Edge e = ec.edge();
      if (levels.getInt(e.source()) > levels.getInt(e.target())) {
        graph.reverseEdge(e);
        reversedEdges.add(e);
      }
    }
  }
}
