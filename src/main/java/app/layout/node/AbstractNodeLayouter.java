package app.layout.node;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeListMap;
import app.graph.Node2;
import layout.LayoutGraph;

/**
 * Base class for node layouters that gives subclasses access to the
 * layouts of the children while a node is laid out.
 */
public abstract class AbstractNodeLayouter implements NodeLayouter,Cloneable {
  
  /** layouts of the children */
  private DataProvider dpNodes, dpEdges;
  
  /** graph to layout */
  protected LayoutGraph graph;

  /**
   * Returns no router result.
   * @return <code>null</code>
   */
  public RouterResult createRouter(final Router layouter, final LayoutGraph layoutGraph, final Node2 node) {
    return null;
  }

  /**
   * Convenience method for subclasses to obtain the node layout 
   * of children during layout.
   * @param node the node to get the layout for  
   * @return the node layout for the given node
   */
  protected Chain getNodeLayout(final Node2 node) {
    return (Chain) dpNodes.get(node);
  }
  
  /**
   * Convenience method for subclasses to obtain the edge layout 
   * of children during layout.
   * @param node the node to get the layout for  
   * @return the edge layout for the given node
   */
  protected Chain getEdgeLayout(final Node2 node) {
    return (Chain) dpEdges.get(node);
  }
  
  /**
   * Assigns the flag computed by {@link #computeFlag(Node2)} to each child of the node.
   */
  public void assignPositions(final Node2 node, final EdgeListMap portConfiguration) {
    // graph is set only while flags are computed, so computeFlag can read it; the finally block
    // clears it even if computeFlag throws.
    graph = (LayoutGraph) node.getGraph();
    try {
      for(Edge edge = node.firstOutEdge(); edge != null; edge = edge.nextOutEdge()) {
        Node2 child = edge.target();
        portConfiguration.setInt(child, computeFlag(child));
      }
    } finally {
      graph = null;
    }
  }

  /**
   * Determines the layouter-specific flag of the given node.
   * @param child the node to perform the calculation for
   * @return the layouter-specific flag of the given node
   */
  protected abstract byte computeFlag(final Node2 child);
  
  
  /**
   * Computes the layout of the given node.
   * @param n the node to perform the calculation for
   * @param positionHint the position hint
   * @return the layout of the given node
   */
  protected abstract Chain computeLayout(final Node2 n, final byte positionHint);
  
  
  public Chain layout(final DataProvider edgeLayoutLookup,
                      final DataProvider nodeLayoutLookup,
                      final LayoutGraph layoutGraph,
                      final Node2 node,
                      final byte positionHintForNodeDescriptor) {
    // The lookups are stored before computeLayout so getNodeLayout and getEdgeLayout work during
    // it. Before the first layout call they are null.
    this.dpNodes = nodeLayoutLookup;
    this.dpEdges = edgeLayoutLookup;
    this.graph = layoutGraph;
    return computeLayout(node, positionHintForNodeDescriptor);
  }
  
  /**
   * Returns a clone of this layouter.
   * @return newly cloned layouter instance
   */
  public Object clone() {
    try {
      // Object.clone is shallow, so a clone shares graph and the lookups with the original.
      return super.clone();
    } catch (CloneNotSupportedException e) {
      throw new RuntimeException(e.toString());
    }
  }
  
}
