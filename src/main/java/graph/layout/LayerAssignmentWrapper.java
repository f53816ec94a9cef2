package graph.layout;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeSet;
import app.graph.ListEntry;
import app.graph.Node2;
import app.graph.NodeList2;
import layout.LayoutGraph;
import app.util.Arrays2;
import app.util.BoolValues;

import java.util.Comparator;

public class LayerAssignmentWrapper implements LayeringAlgorithm {

  /**
   * Creates a new layerer.
   */
  public LayerAssignmentWrapper(LayeringAlgorithm delegate) {
    this.delegate = delegate;
  }

  //-----------------------------------------------------
  // Methods from LayeringAlgorithm
  //-----------------------------------------------------
  /**
   * Invokes the wrapped layerer on a possibly extended
   * <code>graph</code>.
   */
  public void layout(LayoutGraph graph, NodeList2[] layers, DataProvider layerIds) {
    // A layer map that is not an EdgeSet is rejected before the graph or the layers change.
    if (layerIds instanceof EdgeSet)
      this.layerIds = (EdgeSet) layerIds;
    else throw new IllegalStateException("Expected NodeMap layerID!");
    // tempMap and chain hold state for this run only and are released at the end.
    tempMap = graph.createNodeMap();
    chain = new NodeList2();
    // Insert dummy nodes
    insertDummyNodes(graph, layers, this.layerIds);

    // Invoke layerer
    delegate.layout(graph, layers, this.layerIds);

    // Remove the dummy nodes again
    reconnectEdges(graph, layers, this.layerIds);

    if (this.layerIds != layerIds)
      throw new IllegalStateException("Expected NodeMap layerID!");
    graph.disposeNodeMap(tempMap);
    tempMap = null;
    chain = null;
    // Only setLayerMap sets layerMap again after this.
    layerMap = null;
  }

  /**
   * Stores the given layer map and passes it on to the wrapped layerer.
   * @param map the layer map.
   */
  public void setLayerMap(EdgeSet map) {
    layerMap = map;
    delegate.setLayerMap(map);
  }

  /**
   * Has to be nonnegative.
   */
  public void setMinimumDistance(double minimumLayerDistance) {
    if(minimumLayerDistance < 0.0D)
      throw new IllegalArgumentException("Minimum distance should be non-negative: " + minimumLayerDistance);
    delegate.setMinimumDistance(minimumLayerDistance);
  }

  /**
   * Has to be nonnegative.
   */
  public void setMinimumPortDistance(double minimumLayerDistance) {
    if(minimumLayerDistance < 0.0D)
      throw new IllegalArgumentException("Minimum distance should be non-negative: " + minimumLayerDistance);
    delegate.setMinimumPortDistance(minimumLayerDistance);
  }

  /**
   * Has to be nonnegative.
   */
  public void setMinimumEdgeDistance(double minimumEdgeDistance) {
    if(minimumEdgeDistance < 0.0D)
      throw new IllegalArgumentException("Minimum distance should be non-negative: " + minimumEdgeDistance);
    delegate.setMinimumEdgeDistance(minimumEdgeDistance);
  }

  public void setMinimumNodeDistance(double minimumEdgeDistance) {
    if(minimumEdgeDistance < 0.0D)
      throw new IllegalArgumentException("Minimum distance should be non-negative: " + minimumEdgeDistance);
    delegate.setMinimumNodeDistance(minimumEdgeDistance);
  }


  //-----------------------------------------------------
  // Helper methods
  //-----------------------------------------------------

  /**
   * For every node with an even out- or in-degree of at least two whose two median
   * neighbours are different nodes, inserts a dummy node into the adjacent layer
   * between those neighbours and connects it to the node.
   */
  protected void insertDummyNodes(LayoutGraph graph,
                                  NodeList2[] layers,
                                  EdgeSet layerIds) {
    // Any node has at most edgeCount() edges, so this buffer can hold the edges of any one node.
    Edge[] tmpEdges = new Edge[graph.edgeCount()];
    // The array is indexed by node.index(), so every index here must be below nodeCount().
    int[] indices = new int[graph.nodeCount()];
    for(int layerIndex = 0; layerIndex < layers.length; ++layerIndex) {
      int nodeIndex = 0;
      for(ListEntry entry = layers[layerIndex].firstCell();
          entry != null; entry = entry.next(), nodeIndex += 1) {
        // Each node's list cell and its position in its layer are recorded before any insertion.
        tempMap.set(entry.getValue(), entry);
        indices[((Node2)entry.getValue()).index()] = nodeIndex;
      }
    }
    Comparator incomingIndexComp = new NodeIndexComparator(this, indices);
    Comparator outgoingIndexComp = new NodeIndexReverse(this, indices);
    // This first pass goes top-down and looks at out-edges into the next layer. The last layer has
    // no next layer.
    for(int layerIndex = 0; layerIndex < layers.length - 1; ++layerIndex) {
      NodeList2 nextList = layers[layerIndex + 1];
      for(ListEntry entry = layers[layerIndex].firstCell();
          entry != null; entry = entry.next()) {
        Node2 node = (Node2)entry.getValue();
        // Only an even degree of two or more has two middle edges. For degree 4, halfDegree is 2,
        // so the middle edges sit at sorted positions 1 and 2.
        if(node.outDegree() > 1 && node.outDegree() % 2 == 0) {
          int numEdges = 0;
          for(Edge edge = node.firstOutEdge();
              edge != null; edge = edge.nextOutEdge()) {
            tmpEdges[numEdges++] = edge;
          }
          Arrays2.sort(tmpEdges, 0, numEdges, outgoingIndexComp);

          int halfDegree = node.outDegree() / 2;
          Edge median = tmpEdges[halfDegree - 1];
          ListEntry le1 = ((ListEntry)tempMap.get(tmpEdges[halfDegree - 1].target()));
          ListEntry le2 = ((ListEntry)tempMap.get(tmpEdges[halfDegree].target()));
          // Two middle edges that end at the same node, such as parallel edges, need no dummy.
          if (le1 != le2) {
            // Walk from both median neighbours towards each other
            Node2 dummyNode = null;
            // The two cells step toward each other in turn until they meet. The walk relies on the
            // first cell lying before the second in the layer. With cells at positions 2 and 5,
            // they meet at 4. With adjacent cells, they meet at the second one.
            for(boolean from1 = true; ; ) {
              if(from1)
                le1 = le1.next();
              else
                le2 = le2.prev();
              if(le1 == le2) break;
              from1 = !from1;
            }
            dummyNode = graph.createNode();
            // Each dummy is recorded with its layer list so reconnectEdges can take it out again.
            chain.add(BoolValues.create(dummyNode, nextList));
            // Inserting before the meeting cell puts the dummy between the two middle neighbours.
            // Its cell is kept in tempMap for removal.
            tempMap.set(dummyNode, nextList.insertBefore(dummyNode, le1));
            layerIds.setInt(dummyNode, layerIndex + 1);
            graph.createEdge(node, median, dummyNode, null, 0, 0);
            // A zero size keeps the dummy from taking up room in its layer.
            graph.setSize(dummyNode, 0, 0);
          }
        }
      }
    }


    // This second pass mirrors the first: it goes bottom-up and looks at in-edges from the
    // previous layer.
    for(int layerIndex = layers.length - 1; layerIndex > 0; --layerIndex) {
      NodeList2 nextList = layers[layerIndex - 1];
      for(ListEntry entry = layers[layerIndex].firstCell();
          entry != null; entry = entry.next()) {
        Node2 node = (Node2)entry.getValue();
        if(node.inDegree() > 1 && node.inDegree() % 2 == 0) {
          int numEdges = 0;
          for(Edge edge = node.firstInEdge();
              edge != null; edge = edge.nextInEdge()) {
            tmpEdges[numEdges++] = edge;
          }
          Arrays2.sort(tmpEdges, 0, numEdges, incomingIndexComp);

          int halfDegree = node.inDegree() / 2;
          Edge median = tmpEdges[halfDegree - 1];
          ListEntry le1 = ((ListEntry)tempMap.get(tmpEdges[halfDegree - 1].source()));
          ListEntry le2 = ((ListEntry)tempMap.get(tmpEdges[halfDegree].source()));
          if (le1 != le2) {
            // Walk from both median neighbours towards each other
            Node2 dummyNode = null;
            for(boolean from1 = true; ; ) {
              if(from1)
                le1 = le1.next();
              else
                le2 = le2.prev();
              if(le1 == le2) break;
              from1 = !from1;
            }
            dummyNode = graph.createNode();
            chain.add(BoolValues.create(dummyNode, nextList));
            tempMap.set(dummyNode, nextList.insertBefore(dummyNode, le1));
            layerIds.setInt(dummyNode, layerIndex - 1);
            graph.createEdge(dummyNode, null, node, median, 0, 0);
            graph.setSize(dummyNode, 0, 0);
          }
        }
      }
    }

  }


  /**
   * Removes the inserted dummy nodes from their layers and from the graph.
   */
  protected void reconnectEdges(LayoutGraph graph,
                                NodeList2[] layers,
                                EdgeSet layerIds) {
    BoolValues cd;
    for(ListEntry entry = chain.firstCell();
        entry != null; entry = entry.next()) {
      cd = (BoolValues)entry.getValue();
      Node2 node = (Node2)cd.second;
      ((NodeList2)cd.first).removeCell((ListEntry)tempMap.get(node));
      graph.removeNode(node);
    }
  }

  public LayeringAlgorithm getDelegate() {
    return delegate;
  }

  public void setDelegate(LayeringAlgorithm delegate) {
    this.delegate = delegate;
  }


  //-----------------------------------------------------
  // Fields
  //-----------------------------------------------------

  /**
   * The wrapped layerer.
   */
  protected LayeringAlgorithm delegate;
  /**
   * The layer map set by {@link #setLayerMap}.
   */
  protected EdgeSet layerMap;
  /**
   * Maps nodes to their cells in the layer lists.
   */
  private EdgeSet tempMap;
  /**
   * Holds inserted dummy nodes together with their layers.
   */
  private NodeList2 chain;

  /**
   * The layer ids of the current run.
   */
  private EdgeSet layerIds;
}
