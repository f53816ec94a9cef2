package graph.layout;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList2;
import app.geom.Point;
import layout.LayoutGraph;
import app.util.Arrays2;

import java.util.Comparator;

public class PlacementUtil {

  /**
   * Sorts the edges of every node by the position of their opposite nodes within
   * the layers and then spreads the ports evenly.
   *
   * @param layers   The node lists representing the layers.
   * @param layerIds Nodes with a non-null value here keep their ports.
   */
  public static void orderLayers(LayoutGraph graph,
                                 NodeList2[] layers,
                                 DataProvider layerIds) {
    // Each node's position within its own layer is stored at its index, so the array must span
    // getNodeArraySize().
    int[] indices = new int[graph.getNodeArraySize()];
    for (int k = 0; k < layers.length; ++k) {
      int nodeIdx = 0;
      for (NodeCursor nc = layers[k].nodes(); nc.isValid(); nc.next(), ++nodeIdx) {
        indices[nc.node().index()] = nodeIdx;
      }
    }
    // In-edges are ordered by their sources' positions, and out-edges by their targets' positions.
    Comparator incomingIndexComp = new IndexComparator(indices, true);
    Comparator outgoingIndexComp = new IndexComparator(indices, false);
    for (NodeCursor nc = graph.nodes(); nc.isValid(); nc.next()) {
      Node2 node = nc.node();
      node.sortOutEdges(outgoingIndexComp);
      node.sortInEdges(incomingIndexComp);
    }
    // Spreading comes after sorting, so ports are placed in the sorted edge order.
    spreadPorts(graph, layerIds);
  }

  /**
   * Spreads the outgoing edges evenly along the bottom side and the incoming edges
   * evenly along the top side of each node.
   */
  private static void spreadPorts(LayoutGraph graph, DataProvider layerIds) {
    for (NodeCursor nc = graph.nodes(); nc.isValid(); nc.next()) {
      Node2 node = nc.node();
      double width = graph.getWidth(node);
      // Nodes with a non-null entry keep their ports. Requiring a degree above 0 avoids dividing
      // by zero.
      if (node.outDegree() > 0 && layerIds.get(node) == null) {
        // Ports are centred in equal slots. Width 60 with 3 edges gives a spacing of 20 and ports
        // at x+10, x+30 and x+50 on the bottom side.
        double xpos = width / node.outDegree();
        double x = graph.getX(node) + xpos / 2;
        for (EdgeCursor ec = node.outEdges(); ec.isValid(); x += xpos, ec.next()) {
          graph.setEdgeStart(ec.edge(), new Point(x,
                                    graph.getY(node) + graph.getHeight(node)));
        }
      }
      if (node.inDegree() > 0 && layerIds.get(node) == null) {
        double xpos = width / node.inDegree();
        double x = graph.getX(node) + xpos / 2;
        for (EdgeCursor ec = node.inEdges(); ec.isValid(); x += xpos, ec.next()) {
          // Incoming ports go along the top side at y.
          graph.setEdgeEnd(ec.edge(), new Point(x,
                                    graph.getY(node)));
        }
      }
    }
  }

  /**
   * Like the port spreading of {@link #orderLayers}, but orders the edges of each
   * node with the given comparators first.
   */
  public static void sortPorts(LayoutGraph graph, DataProvider layerMap,
                               Comparator inComp, Comparator outComp) {
    // The buffer is sized for any node's edges and reused for both directions. Sorting this copy
    // leaves the node's own edge order unchanged.
    Edge[] tmpEdges = new Edge[graph.getEdgeArraySize()];
    for (NodeCursor nc = graph.nodes(); nc.isValid(); nc.next()) {
      Node2 node = nc.node();
      double width = graph.getWidth(node);
      if (node.outDegree() > 0 && layerMap.get(node) == null) {
        double xpos = width / node.outDegree();
        double x = graph.getX(node) + xpos / 2;
        int numEdges = 0;
        for (EdgeCursor ec = node.outEdges(); ec.isValid(); ec.next()) {
          tmpEdges[numEdges++] = ec.edge();
        }
        // The comparator alone decides which port each out-edge gets, from left to right.
        Arrays2.sort(tmpEdges, 0, numEdges, outComp);
        for (int i = 0; i < numEdges; ++i, x += xpos) {
          graph.setEdgeStart(tmpEdges[i],
                             new Point(x,
                                       graph.getY(node) + graph.getHeight(node)));
        }
      }
      if (node.inDegree() > 0 && layerMap.get(node) == null) {
        double xpos = width / node.inDegree();
        double x = graph.getX(node) + xpos / 2;
        int numEdges = 0;
        for (EdgeCursor ec = node.inEdges(); ec.isValid(); ec.next()) {
          tmpEdges[numEdges++] = ec.edge();
        }
        Arrays2.sort(tmpEdges, 0, numEdges, inComp);
        for (int i = 0; i < numEdges; ++i, x += xpos) {
          graph.setEdgeEnd(tmpEdges[i],
                            new Point(x, graph.getY(node)));
        }
      }
    }
  }
}
