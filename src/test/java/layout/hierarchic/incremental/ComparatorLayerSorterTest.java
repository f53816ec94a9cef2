/*
 * Tests for steps of the incremental hierarchic layout: sorting layers with a comparator, layer
 * assignment by a layered layout, keeping a grouped edge's path, giving parallel edges distinct
 * offsets, and moving a dummy's out-edge bend onto its in-edge. Each test builds a small
 * LayoutGraph, puts nodes into layers through an ItemList tied to a LayerNodeMapping, runs one
 * step, then checks order, layer, index or edge path.
 */
package layout.hierarchic.incremental;

import static org.junit.jupiter.api.Assertions.*;

import app.geom.Point;
import app.graph.Edge;
import app.graph.Node2;
import app.graph.NodeList2;
import app.util.IntFactory;
import graph.layout.LayeredLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import layout.Anchor;
import layout.LayoutGraph;
import org.junit.jupiter.api.Test;

class ComparatorLayerSorterTest {

  /**
   * Node infos are cached per node, so later calls return the same info object and the index and
   * layer written by the code under test can be read back in assertions; edge info is always null.
   */
  private static LayerNodeMapping mapping() {
    Map<Node2, NodeInfo> infos = new HashMap<>();
    return new LayerNodeMapping() {
      public NodeInfo getNodeInfo(Node2 node) {
        return infos.computeIfAbsent(node, n -> new AbstractNodeInfo(null, null) {
          public byte getPosition() {
            return 0;
          }
        });
      }

      public GroupNode getEdgeInfo(Edge edge) {
        return null;
      }
    };
  }

  @Test
  void everyLayerOrderedByComparator() {
    LayoutGraph g = new LayoutGraph();
    LayerNodeMapping mapping = mapping();
    ItemList layers = new ItemList(mapping);
    // Layer 0 gets nodes 0..2 at x 30, 10, 20, and ascending x gives nodes 1, 2, 0; layer 1 gets x
    // 5 and 1, giving nodes 4, 3.
    double[] xs = {30, 10, 20, 5, 1};
    Node2[] nodes = new Node2[xs.length];
    for (int i = 0; i < xs.length; i++) {
      nodes[i] = g.createNode();
      g.setLocation(nodes[i], xs[i], 0);
    }
    // Both layers must exist before the loops below reach them through get(0) and get(1).
    layers.insert((byte) 0, 0);
    layers.insert((byte) 0, 1);
    for (int i = 0; i < 3; i++) layers.get(0).addNode(nodes[i]);
    for (int i = 3; i < 5; i++) layers.get(1).addNode(nodes[i]);
    Comparator byX = Comparator.comparingDouble(n -> g.getX((Node2) n));
    new ComparatorLayerSorter(byX).sortEdges(g, layers, mapping, null);
    NodeList2 first = layers.get(0).getMembers();
    assertArrayEquals(new Node2[] {nodes[1], nodes[2], nodes[0]}, first.toArray());
    assertArrayEquals(new Node2[] {nodes[4], nodes[3]}, layers.get(1).getMembers().toArray());
    // The sorter must also record positions: nodes[1] sorts first (index 0), nodes[0] last (index
    // 2), and nodes[3] stays in layer 1.
    assertEquals(0, mapping.getNodeInfo(nodes[1]).getIndex());
    assertEquals(2, mapping.getNodeInfo(nodes[0]).getIndex());
    assertEquals(1, mapping.getNodeInfo(nodes[3]).getLayer());
  }

  @Test
  void layeredLayoutFillsLayerListAsIncrementalStep() {
    LayoutGraph g = new LayoutGraph();
    g.addDataProvider("groupingSupport", IntFactory.constant(new EdgeRouter(g)));
    // With edges a→b, b→c and a→c, the longest path a→b→c puts a, b and c in layers 0, 1 and 2, as
    // asserted below.
    Node2 a = g.createNode(), b = g.createNode(), c = g.createNode();
    g.createEdge(a, b);
    g.createEdge(b, c);
    g.createEdge(a, c);
    LayerNodeMapping mapping = mapping();
    ItemList layers = new ItemList(mapping);
    new LayeredLayout().route(g, layers, mapping);
    assertSame(a, layers.get(0).getMembers().first());
    assertEquals(1, mapping.getNodeInfo(b).getLayer());
    assertEquals(2, mapping.getNodeInfo(c).getLayer());
    // The graph must still hold exactly its three nodes after routing.
    assertEquals(3, g.nodeCount());
  }

  @Test
  void groupedEdgeKeepsBendBeforeRisingSegment() {
    LayoutGraph g = new LayoutGraph();
    Node2 a = g.createNode(), b = g.createNode();
    g.setLocation(a, -5, -5);
    g.setLocation(b, 35, 5);
    Edge e = g.createEdge(a, b);
    // The path drops from (0,0) to (0,50), runs right to (40,50), then rises to (40,10); the test
    // expects routeAll to return this path unchanged.
    List<Point> path = List.of(new Point(0, 0), new Point(0, 50), new Point(40, 50), new Point(40, 10));
    g.setPath(e, path);
    LayerNodeMapping nodes = mapping();
    LayerNodeMapping mapping = new LayerNodeMapping() {
      public NodeInfo getNodeInfo(Node2 node) {
        return nodes.getNodeInfo(node);
      }

      public GroupNode getEdgeInfo(Edge edge) {
        // Every edge reports the same group key, "group".
        return new EdgeCandidate(edge, new LayoutResult(1, 1, 10, (byte) 1), null, null, null, null, null, "group");
      }
    };
    ItemList layers = new ItemList(mapping);
    layers.insert((byte) 0, 0).addNode(a);
    layers.insert((byte) 0, 1).addNode(b);
    new EdgeChainRouter().routeAll(g, mapping, new HashSet(), new GridLayoutSupport(0));
    assertEquals(path, new ArrayList<>(g.getPath(e)));
  }

  @Test
  void parallelMergedEdgesGetOneOffsetEach() {
    LayoutGraph g = new LayoutGraph();
    Node2 a = g.createNode(), b = g.createNode();
    // Three parallel a→b edges, with source points at y 0, 10 and 20.
    for (int i = 0; i < 3; i++) g.setSourcePoint(g.createEdge(a, b), new Point(0, 10 * i));
    LayerNodeMapping nodes = mapping();
    LayerNodeMapping mapping = new LayerNodeMapping() {
      public NodeInfo getNodeInfo(Node2 node) {
        return nodes.getNodeInfo(node);
      }

      public GroupNode getEdgeInfo(Edge edge) {
        return new EdgeCandidate(edge, null, Anchor.of((byte) 1, true), null, null, null);
      }
    };
    ItemList layers = new ItemList(mapping);
    layers.insert((byte) 0, 0).addNode(a);
    layers.insert((byte) 0, 1).addNode(b);
    int[] offsets = new int[3];
    EdgeOrderFactory.fromGraph(g, layers, mapping, new int[2], new int[2], null, offsets, null, null, (byte) 1, (byte) 0);
    // Only the set of offsets is checked, sorted first, so the test does not depend on which edge
    // gets 4, 8 or 12.
    assertArrayEquals(new int[] {4, 8, 12}, Arrays.stream(offsets).sorted().toArray());
  }

  @Test
  void mergedDummyKeepsOutEdgeBendOnce() {
    LayoutGraph g = new LayoutGraph();
    Node2 a = g.createNode(), dummy = g.createNode(), b = g.createNode();
    g.setLocation(dummy, 100, 0);
    g.setLocation(b, 200, 100);
    Edge in = g.createEdge(a, dummy);
    g.getPainter(g.createEdge(dummy, b)).addPoint(150, 50);
    new SequenceEdgeRouter().routeEdge(g, null, dummy, null, null);
    // The expected path contains (115,15) and (215,115), the dummy and b locations each shifted by
    // 15 on both axes, with the out-edge bend (150,50) between them exactly once.
    assertEquals(List.of(new Point(15, 15), new Point(115, 15), new Point(150, 50), new Point(215, 115)),
        new ArrayList<>(g.getPath(in)));
  }
}
