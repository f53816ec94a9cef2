package graph.layout;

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
}
