package app.layout.node;

import app.graph.DataProvider;
import app.graph.EdgeListMap;
import app.graph.Node2;
import layout.LayoutGraph;

/**
 * Lays out a node together with its children.
 * The constants are the position hints.
 */

public interface NodeLayouter {
  /**
   * The position hints are bytes. FIXED_LOW and FIXED are negative and NORMAL is 0; SpacedLayouter
   * treats NORMAL and any unlisted value alike.
   */
  public static final byte FIXED_LOW = -2;

  public static final byte FIXED = -1;

  public static final byte NORMAL = 0;

  public static final byte TOP_ALIGNED = 1;

  public static final byte BOTTOM_ALIGNED = 2;

  public static final byte CENTER = 3;

  /**
   * Assigns a position hint to each child of the node.
   *
   * @param node
   * @param e2bendMapper
   */
  public void assignPositions(Node2 node, EdgeListMap e2bendMapper);


  /**
   * Lays out the given node and its descendants.
   *
   * @param edgeChainLookup  the edge layouts
   * @param nodeChainLookup  the node layouts
   * @param layoutGraph      LayoutGraph object
   * @param node             node to layout the subgraph of
   * @param positionHint     one of the position hints declared in this interface
   * @return final layout
   * @see #createRouter(Router, LayoutGraph, Node2)
   */
  public abstract Chain layout(DataProvider edgeChainLookup, DataProvider nodeChainLookup,
                               LayoutGraph layoutGraph, Node2 node, byte positionHint);

  /**
   * Returns the router result for the given node.
   *
   * @param router
   * @param layoutGraph
   * @param node        node to layout the subgraph of
   * @return the router result, may be <code>null</code>
   */
  public RouterResult createRouter(Router router, LayoutGraph layoutGraph, Node2 node);
}
