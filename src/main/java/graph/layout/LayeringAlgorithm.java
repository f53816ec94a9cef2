package graph.layout;

import app.graph.DataProvider;
import app.graph.EdgeSet;
import app.graph.NodeList2;
import layout.LayoutGraph;

/**
 * Places the nodes of given layers: <code>layers[i]</code> holds the nodes of layer i in their
 * order. Distances the caller wants kept left (east) or right (west) of a node are read from the
 * graph's providers under {@link #EAST_KEY} and {@link #WEST_KEY}.
 */
public interface LayeringAlgorithm {
  Object EAST_KEY = "graph.layout.LayeringAlgorithm.EAST_KEY";
  Object WEST_KEY = "graph.layout.LayeringAlgorithm.WEST_KEY";

  void layout(LayoutGraph graph, NodeList2[] layers, DataProvider layerIds);

  void setLayerMap(EdgeSet layerMap);

  void setMinimumDistance(double distance);

  void setMinimumPortDistance(double distance);

  void setMinimumEdgeDistance(double distance);

  void setMinimumNodeDistance(double distance);
}
