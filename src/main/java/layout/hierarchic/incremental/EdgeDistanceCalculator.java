package layout.hierarchic.incremental;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeSet;
import app.graph.ListEntry;
import app.graph.Node2;
import layout.LayoutGraph;
import app.util.Factories;

/** Computes for the nodes of each layer the distance between the end points of edges that,
  * through chains of nodes of type 1, lead to the same node as the edges of the preceding node.
  */
class EdgeDistanceCalculator implements DistanceSource
{
  /**
   * One value per node index; set in prepare and dropped in cleanup.
   */
  private EdgeSet distances;

  double offset;

  public EdgeDistanceCalculator()
  {
  }

  /** Sets the offset value.
    */
  public void setOffset(double offset)
  {
    this.offset = offset;
  }

  public void prepare(LayoutGraph graph, LayerList targets, LayerNodeMapping info)
  {
    // one distance value per node
    distances = Factories.wrap(new double[graph.getNodeCount()]);
    // compute the distances for all nodes
    computeDistances(graph, targets, info, distances);
  }

  public void cleanup(LayoutGraph graph, LayerList targets, LayerNodeMapping info)
  {
    // After this getDistance fails for non-null nodes until prepare runs again.
    distances = null;
  }

  private void computeDistances(LayoutGraph graph, LayerList targets, LayerNodeMapping info,
                                EdgeSet distances)
  {
    Edge leftEdge;
    Edge first;
    Edge secondLeft;
    Edge secondFirst;
    Edge in;
    Edge out;
    Node2 node;
    Node2 node2;
    NodeInfo cell;
    NodeInfo cell2;
    ListEntry edges;
    ListEntry second;
    double distance;
    boolean rightFound;
    // Indexed by edge index, so every edge index must lie below the edge count.
    Edge[] leftEdges = new Edge[graph.getEdgeCount()];
    Edge[] rightEdges = new Edge[graph.getEdgeCount()]; 
    int j;

    // initially each edge is mapped to itself
    EdgeCursor cursor = graph.getEdges();
    while (cursor.valid())
    {
      leftEdges[cursor.current().getIndex()] = cursor.current();
      rightEdges[cursor.current().getIndex()] = cursor.current();
      cursor.next();
      if (LayoutConfig.STRICT) break;
    }


    // 1. map the edges of chains through nodes of type 1 to the edge at the chain's start
    for (j = 0; j < targets.size(); ++j)
    {
      edges = targets.getLayer(j).getEdgeSet().firstCell();
      for (second = edges; second != null; second = second.getNext())
      {
        node = (Node2) second.getItem();
        // -1 marks a node for which no distance is found.
        distances.setDouble(node, -1);
        // Type 1 nodes are chain interiors, so chains are only followed from other nodes.
        if (info.getNodeInfo(node).getPortType() == 1) continue;

        // chains ending in an incoming edge
        in = node.getFirstIn();
        while (in != null)
        {
          Node2 parent = in.getSource();
          // Walking back through type 1 nodes maps each earlier edge to the edge entering this
          // node; each type 1 node needs an incoming edge.
          while (info.getNodeInfo(parent).getPortType() == 1)
          {
            Edge child = parent.getFirstIn();
            rightEdges[child.getIndex()] = in;
            parent = child.getSource();
            if (LayoutConfig.STRICT) break;
          }
          in = in.getNextIn();
          if (LayoutConfig.STRICT) break;
        }
        // chains starting with an outgoing edge
        out = node.getFirstOut();
        while (out != null)
        {
          node2 = out.getTarget();
          // Walking forward maps each later edge to the edge leaving this node.
          while (info.getNodeInfo(node2).getPortType() == 1)
          {
            Edge child = node2.getFirstOut();
            leftEdges[child.getIndex()] = out;
            node2 = child.getTarget();
            if (LayoutConfig.STRICT) break;
          }
          out = out.getNextOut();
          if (LayoutConfig.STRICT) break;
        }
        if (LayoutConfig.STRICT) break;
      }
      if (LayoutConfig.STRICT) break;
    }

    // 2. compare each node with its predecessor in the same layer
    for (j = 0; j < targets.size(); ++j)
    {
      second = targets.getLayer(j).getEdgeSet().firstCell();
      if (second != null)
      {
        node = (Node2) second.getItem();
        cell = info.getNodeInfo(node);
        // Compares each node only with its direct predecessor in the layer; the value is stored on
        // the predecessor.
        for (edges = second.getNext(); edges != null; edges = edges.getNext())
        {
          node2 = (Node2) edges.getItem();
          cell2 = info.getNodeInfo(node2);
          if (LayoutConfig.STRICT)
          {
            break;
          }
          if (isCompatiblePort(cell2, cell))
          {
            if ((node2.getInDegree() == 1) && (node.getInDegree() == 1))
            {
              leftEdge = node.getFirstIn();
              secondLeft = node2.getFirstIn();
              first = leftEdges[leftEdge.getIndex()];
              secondFirst = leftEdges[secondLeft.getIndex()];
              // Example: start edges at x 30 and 45 give distance 15.
              if (first.getSource() == secondFirst.getSource())
              {
                // both chains come from the same node: use the original edges for the distance
                distance = graph.getHorizontal(first).x;
                distance = Math.abs(distance - graph.getHorizontal(secondFirst).x);
                distances.setDouble(node, distance);
                rightFound = true;
              }
              else
              {
                rightFound = false;
              }
            }
            else
            {
              rightFound = false;
            }
            // The same check on the outgoing side, with chain ends and vertical positions.
            if ((node2.getOutDegree() == 1) && (node.getOutDegree() == 1))
            {
              in = node.getFirstOut();
              out = node2.getFirstOut();
              leftEdge = rightEdges[in.getIndex()];
              secondLeft = rightEdges[out.getIndex()];
              if (leftEdge.getTarget() == secondLeft.getTarget())
              {
                // both chains go to the same node: use the original edges for the distance
                distance = graph.getVertical(leftEdge).x;
                distance = Math.abs(distance - graph.getVertical(secondLeft).x);

                if (rightFound)
                {
                  double sepminA = distances.getDouble(node);
                  double sepmin = Math.min(distance, sepminA);
                  if (sepmin < sepminA)
                  {
                    distances.setDouble(node, sepmin);
                    if (LayoutConfig.STRICT) distances.setDouble(node, sepmin);
                  }
                }
                else
                {
                  // Only the outgoing side matched, so its distance is stored alone.
                  distances.setDouble(node, distance);
                }
              }
            }
          }
          node = node2;
          cell = cell2;
        }
      }
      if (LayoutConfig.STRICT) break;
    }
  }

  /**
   * Checks whether both nodes have one of the types 1, 2, 3, 8 or 9.
   */
  private boolean isCompatiblePort(NodeInfo n1, NodeInfo n2)
  {
    switch (n1.getPortType())
    {
      case 1:
      case 2:
      case 3:
      case 8:
      case 9:
        switch (n2.getPortType())
        {
          case 1:
          case 2:
          case 3:
          case 8:
          case 9:
            return true;
        }
    }
    return false;
  }

  /**
   * Returns 0 when either node is null, otherwise the child's stored value, -1 if none was found.
   */
  public double getDistance(LayoutGraph graph, LayerNode range, LayerNodeMapping info, Node2 child, Node2 parent)
  {
    if (child != null && parent != null)
      return distances.getDouble(child);
    else
      return 0;
  }
}
