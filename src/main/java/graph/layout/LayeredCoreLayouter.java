package graph.layout;

import app.algo.NodeOrders;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.EdgeSet;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList2;
import app.util.IntFactory;
import layout.LayoutGraph;
import layout.Layouter;
import layout.hierarchic.incremental.EdgeRouter;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Core layered layouter, which the genealogy stages run. Edges closing a
 * cycle are turned around, {@link LayeredLayout} assigns the layers, the nodes of each layer are
 * ordered, then {@link SpacingDelegate} and {@link LayerAssignmentWrapper} wrap the placement of
 * this class, which stacks the layers top down and puts each node as near as the spacing allows
 * to the mean x of its neighbours in the layer above. The layer of every node is published
 * under {@link #LAYER_KEY} after each run.
 * <p>
 * Mode ({@link #setMode(byte)}): 1 (default) lays out from scratch; 0 keeps the drawing's structure:
 * the layers published under {@link #LAYER_KEY} by the previous run (if any) and the order of the nodes
 * in each layer by their current x.
 */
public class LayeredCoreLayouter implements Layouter, LayeringAlgorithm {
  /** Key of the node map holding the layer of every node after a run. */
  public static final Object LAYER_KEY = "graph.layout.ae.LAYER_KEY";

  private byte mode = 1;
  private double layerDistance = 40;
  private double nodeDistance = 20;

  /** Sets the mode: 1 from scratch, 0 from the current drawing and the published layers. */
  public void setMode(byte mode) {
    this.mode = mode;
  }

  public boolean canLayout(LayoutGraph graph) {
    return true;
  }

  public void doLayout(LayoutGraph graph) {
    if (graph.isEmpty()) {
      return;
    }
    DataProvider previous = graph.getDataProvider(LAYER_KEY);
    EdgeSet levels = graph.createNodeMap();
    EdgeList reversed = new EdgeList();
    int count;
    if (mode == 0 && previous != null) {
      count = 0;
      for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
        int level = Math.max(0, previous.getInt(nc.node()));
        levels.setInt(nc.node(), level);
        count = Math.max(count, level + 1);
      }
      Layerer.reverseUpward(graph, levels, reversed);
    } else {
      count = assignLayers(graph, levels, reversed);
    }
    NodeList2[] layers = new NodeList2[count];
    for (int i = 0; i < count; i++) {
      layers[i] = new NodeList2();
    }
    Node2[] nodes = graph.getNodeArray();
    if (mode == 0) {
      Arrays.sort(nodes, Comparator.comparingDouble(graph::getCenterX));
    }
    for (Node2 n : nodes) {
      layers[levels.getInt(n)].add(n);
    }
    if (mode != 0) {
      for (int sweep = 0; sweep < 4; sweep++) {
        for (int i = 1; i < count; i++) {
          orderByNeighbours(layers[i], layers[i - 1], true);
        }
        for (int i = count - 2; i >= 0; i--) {
          orderByNeighbours(layers[i], layers[i + 1], false);
        }
      }
    }
    new SpacingDelegate(new LayerAssignmentWrapper(this)).layout(graph, layers, levels);
    PlacementUtil.orderLayers(graph, layers, IntFactory.constant(null));
    for (EdgeCursor ec = reversed.edges(); ec.ok(); ec.next()) {
      Edge e = ec.edge();
      graph.reverseEdge(e);
      app.geom.Point source = graph.getSourcePoint(e);
      graph.setSourcePoint(e, graph.getTargetPoint(e));
      graph.setTargetPoint(e, source);
    }
    graph.addDataProvider(LAYER_KEY, levels);
  }

  /**
   * Turns the edges that close cycles (back edges of a depth-first search) around, then lets
   * {@link LayeredLayout} assign the layers; returns the number of layers.
   */
  private int assignLayers(LayoutGraph graph, EdgeSet levels, EdgeList reversed) {
    int[] finish = new int[graph.nodeCount()];
    int i = 0;
    for (NodeCursor nc = NodeOrders.completionOrder(graph).nodes(); nc.ok(); nc.next()) {
      finish[nc.node().index()] = i++;
    }
    // A back edge (or self-loop) leads to a node the search finishes no earlier than its source.
    for (EdgeCursor ec = new EdgeList(graph.edges()).edges(); ec.ok(); ec.next()) {
      Edge e = ec.edge();
      if (finish[e.target().index()] >= finish[e.source().index()]) {
        graph.reverseEdge(e);
        reversed.add(e);
      }
    }
    boolean ownSupport = graph.getDataProvider("groupingSupport") == null;
    if (ownSupport) {
      graph.addDataProvider("groupingSupport", IntFactory.constant(new EdgeRouter(graph)));
    }
    int count = new LayeredLayout().computeLayers(graph, levels, new EdgeList());
    if (ownSupport) {
      graph.removeDataProvider("groupingSupport");
    }
    return count;
  }

  /** Sorts a layer by the mean position of each node's neighbours in the fixed layer. */
  private static void orderByNeighbours(NodeList2 layer, NodeList2 fixed, boolean above) {
    Map<Node2, Integer> pos = new HashMap<>();
    int i = 0;
    for (NodeCursor nc = fixed.nodes(); nc.ok(); nc.next()) {
      pos.put(nc.node(), i++);
    }
    Map<Node2, Double> key = new HashMap<>();
    i = 0;
    for (NodeCursor nc = layer.nodes(); nc.ok(); nc.next(), i++) {
      Node2 n = nc.node();
      double sum = 0;
      int k = 0;
      for (EdgeCursor ec = above ? n.inEdges() : n.outEdges(); ec.ok(); ec.next()) {
        Integer p = pos.get(ec.edge().opposite(n));
        if (p != null) {
          sum += p;
          k++;
        }
      }
      key.put(n, k == 0 ? i : sum / k);
    }
    layer.sort(Comparator.comparingDouble(key::get));
  }

  /**
   * Places the given layers: layer i lies below layer i-1 at the layer distance, its nodes
   * centred on the layer's middle line; in a layer, nodes keep their order and at least the node
   * distance plus the extra distances of the graph's EAST_KEY/WEST_KEY providers between them,
   * each as near as that allows to the mean x of its neighbours in the layer above.
   */
  public void layout(LayoutGraph graph, NodeList2[] layers, DataProvider layerIds) {
    DataProvider east = graph.getDataProvider(EAST_KEY);
    DataProvider west = graph.getDataProvider(WEST_KEY);
    double top = 0;
    for (int i = 0; i < layers.length; i++) {
      double height = 0;
      for (NodeCursor nc = layers[i].nodes(); nc.ok(); nc.next()) {
        height = Math.max(height, graph.getHeight(nc.node()));
      }
      double minX = Double.NEGATIVE_INFINITY;
      for (NodeCursor nc = layers[i].nodes(); nc.ok(); nc.next()) {
        Node2 n = nc.node();
        double w = graph.getWidth(n);
        double left = (east == null ? 0 : east.getDouble(n));
        double sum = 0;
        int k = 0;
        for (EdgeCursor ec = n.inEdges(); ec.ok(); ec.next()) {
          Node2 m = ec.edge().source();
          if (layerIds.getInt(m) < i) {
            sum += graph.getCenterX(m);
            k++;
          }
        }
        double x = k == 0 ? minX : sum / k - w / 2;
        if (minX != Double.NEGATIVE_INFINITY) {
          x = Math.max(x, minX + left);
        } else if (k == 0) {
          x = left;
        }
        graph.setLocation(n, x, top + (height - graph.getHeight(n)) / 2);
        minX = x + w + (west == null ? 0 : west.getDouble(n)) + nodeDistance;
      }
      top += height + layerDistance;
    }
  }

  /** The layers come with each {@link #layout} call; a separate map is not used. */
  public void setLayerMap(EdgeSet layerMap) {
  }

  public void setMinimumDistance(double distance) {
    layerDistance = distance;
  }

  /** Ports are spread over the node sides by PlacementUtil; no distance applies. */
  public void setMinimumPortDistance(double distance) {
  }

  /** Edges are drawn straight between their ports; no distance applies. */
  public void setMinimumEdgeDistance(double distance) {
  }

  public void setMinimumNodeDistance(double distance) {
    nodeDistance = distance;
  }
}
