/*
 * Runs another layering algorithm while the graph's EAST_KEY and WEST_KEY data providers are
 * replaced by NodeDistanceProvider objects built from the previous providers and this instance.
 * The previous providers are put back afterwards. nodeDistance measures how far a node's ports
 * reach past its left or right side, using the graph stored for the current run. The distance
 * setters reject negative values and forward the rest.
 */
package graph.layout;

import app.graph.DataProvider;
import app.graph.EdgeSet;
import app.graph.Node2;
import app.graph.NodeList2;
import app.geom.Bounds;
import layout.LayoutGraph;
import layout.Port;
import layout.Rect;

/**
 * Delegates the layering to another layering algorithm. While that algorithm runs,
 * the east and west data providers of the graph are replaced by wrappers of the
 * previous ones.
 */
public class SpacingDelegate implements LayeringAlgorithm {

  private LayeringAlgorithm delegate;
  /**
   * This field is set only while layout runs, so nodeDistance works only during that time.
   */
  private LayoutGraph layoutGraph;

  public SpacingDelegate(LayeringAlgorithm delegate) {
    this.delegate = delegate;
  }

  public void layout(LayoutGraph layoutGraph, NodeList2[] layers, DataProvider layerIds) {
    DataProvider oldEastDp = layoutGraph.getDataProvider(LayeringAlgorithm.EAST_KEY);
    NodeDistanceProvider eastDp = new NodeDistanceProvider(this, oldEastDp, true);
    DataProvider oldWestDp = layoutGraph.getDataProvider(LayeringAlgorithm.WEST_KEY);
    NodeDistanceProvider westDp = new NodeDistanceProvider(this, oldWestDp, false);
    this.layoutGraph = layoutGraph;
    layoutGraph.addDataProvider(LayeringAlgorithm.EAST_KEY, eastDp);
    layoutGraph.addDataProvider(LayeringAlgorithm.WEST_KEY, westDp);
    try {
      delegate.layout(layoutGraph, layers, layerIds);
    } finally {
      this.layoutGraph = null;
      layoutGraph.addDataProvider(LayeringAlgorithm.EAST_KEY, oldEastDp);
      layoutGraph.addDataProvider(LayeringAlgorithm.WEST_KEY, oldWestDp);
    }
  }


  /**
   * Returns the largest distance by which the node's ports reach beyond the left side
   * of the node if <code>eastEdges</code> is set, otherwise beyond its right side.
   */
  protected double nodeDistance(Node2 node, boolean eastEdges) {
    Rect box = layoutGraph.getNodeRect(node);
    Port[] ports = layoutGraph.getPorts(node);
    // A node without ports reaches no further than its own box, so its distance is 0.
    if (ports == null || ports.length <= 0) return 0.0d;
    double dist = 0.0d;
    for (int i = 0; i < ports.length; ++i) {
      Bounds pb = ports[i].getBounds();
      if(eastEdges){
        // Example: the node's left side is at 10 and a port's left edge is at 4, which gives 6.
        // Ports lying inside the node give negative values, and the start value 0 keeps these out.
        dist = Math.max(dist, box.getX() - pb.getX());
      } else {
        // Example: the node spans 10 to 40 and a port spans 38 to 43, which gives 3.
        dist = Math.max(dist, pb.getX() + pb.getWidth() - (box.getX() + box.getWidth()));
      }
    }
    return dist;
  }

  public void setLayerMap(EdgeSet layerMap) {
    delegate.setLayerMap(layerMap);
  }

  /**
   * Zero is allowed and only negative distances are refused; the other three setters follow the
   * same rule.
   */
  public void setMinimumDistance(double minimumDistance) {
    if(minimumDistance < 0.0D)
      throw new IllegalArgumentException("Minimum distance should be non-negative: " + minimumDistance);
    delegate.setMinimumDistance(minimumDistance);
  }

  public void setMinimumPortDistance(double minimumPortDistance) {
    if(minimumPortDistance < 0.0D)
      throw new IllegalArgumentException("Minimum distance should be non-negative: " + minimumPortDistance);
    delegate.setMinimumPortDistance(minimumPortDistance);
  }

  public void setMinimumEdgeDistance(double minimumEdgeDistance) {
    if(minimumEdgeDistance < 0.0D)
      throw new IllegalArgumentException("Minimum distance should be non-negative: " + minimumEdgeDistance);
    delegate.setMinimumEdgeDistance(minimumEdgeDistance);
  }

  public void setMinimumNodeDistance(double minimumNodeDistance) {
    if(minimumNodeDistance < 0.0D)
      throw new IllegalArgumentException("Minimum distance should be non-negative: " + minimumNodeDistance);
    delegate.setMinimumNodeDistance(minimumNodeDistance);
  }

}
