/*
 * Tests the layering stage of a layered layout and the wrappers placed around layering algorithms.
 * computeLayers fills a node map with layer indices and returns the number of layers. The tests
 * check that every edge points to a higher layer and that the helper node added during layering is
 * removed again. They also check how cancelled mode reads layers from the drawing.
 * LayerAssignmentWrapper and SpacingDelegate are tested through a Recorder delegate that captures
 * the graph state while it runs, which is then compared with the state afterwards. The last test
 * runs the core layouter twice; on the second run, node order is taken from the current drawing.
 */
package graph.layout;

import static org.junit.jupiter.api.Assertions.*;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.EdgeSet;
import app.graph.Node2;
import app.graph.NodeList2;
import app.util.IntFactory;
import layout.LayoutGraph;
import layout.hierarchic.incremental.EdgeRouter;
import org.junit.jupiter.api.Test;

class LayeredLayoutTest {

  /**
   * Each test that calls computeLayers uses this graph. The EdgeRouter is registered under
   * "groupingSupport" through a constant provider, so a lookup with any key returns it.
   */
  private static LayoutGraph graphWithSupport() {
    LayoutGraph g = new LayoutGraph();
    g.addDataProvider("groupingSupport", IntFactory.constant(new EdgeRouter(g)));
    return g;
  }

  /**
   * Layer indices must strictly increase along every edge, so two nodes joined by an edge on the
   * same layer also fail.
   */
  private static void assertEdgesDown(LayoutGraph g, EdgeSet levels) {
    for (EdgeCursor ec = g.edges(); ec.ok(); ec.next()) {
      Edge e = ec.edge();
      assertTrue(levels.getInt(e.source()) < levels.getInt(e.target()), "edge goes down");
    }
  }

  @Test
  void chainAndDiamondGetIncreasingLayers() {
    LayoutGraph g = graphWithSupport();
    Node2 a = g.createNode(), b = g.createNode(), c = g.createNode(), d = g.createNode(), t = g.createNode();
    g.createEdge(a, b);
    g.createEdge(a, c);
    g.createEdge(b, d);
    g.createEdge(c, d);
    g.createEdge(d, t);
    int nodes = g.nodeCount();
    EdgeSet levels = g.createNodeMap();
    // In the diamond, a is on layer 0, b and c on 1, d on 2 and t on 3, which gives four layers.
    int count = new LayeredLayout().computeLayers(g, levels, new EdgeList());
    assertEdgesDown(g, levels);
    assertEquals(nodes, g.nodeCount(), "helper root removed");
    assertEquals(0, levels.getInt(a));
    assertEquals(levels.getInt(b), levels.getInt(c));
    assertEquals(3, levels.getInt(t));
    assertEquals(4, count, "one layer per used level, none empty");
  }

  @Test
  void nonOptimizedLayeringSendsEveryEdgeDown() {
    LayoutGraph g = graphWithSupport();
    Node2 a = g.createNode(), b = g.createNode(), c = g.createNode(), d = g.createNode(), t = g.createNode(), f = g.createNode();
    g.createEdge(a, b);
    g.createEdge(a, c);
    g.createEdge(b, d);
    g.createEdge(c, d);
    g.createEdge(d, t);
    g.createEdge(a, f);
    LayeredLayout layerer = new LayeredLayout();
    // Without optimization this graph still gets four layers, and the extra leaf f sits on layer
    // 1, directly below its source a.
    layerer.setOptimized(false);
    EdgeSet levels = g.createNodeMap();
    assertEquals(4, layerer.computeLayers(g, levels, new EdgeList()));
    assertEdgesDown(g, levels);
    assertEquals(6, g.nodeCount(), "helper root removed");
    assertEquals(1, levels.getInt(f), "pulled up to its source");
  }

  @Test
  void cancelledLayeringTakesLayersFromDrawingAndReversesUpwardEdges() {
    LayoutGraph g = graphWithSupport();
    Node2 a = g.createNode(), b = g.createNode(), c = g.createNode();
    g.setLocation(a, 0, 0);
    g.setLocation(b, 0, 100);
    g.setLocation(c, 0, 200);
    g.createEdge(a, b);
    g.createEdge(b, c);
    Edge back = g.createEdge(c, a);
    LayeredLayout layerer = new LayeredLayout();
    // In cancelled mode the layers follow the y coordinates set above (a at 0, b at 100, c at
    // 200). The edge from c to a therefore points upward, so it is reversed and reported in the
    // list.
    layerer.setCancelled(true);
    EdgeSet levels = g.createNodeMap();
    EdgeList reversed = new EdgeList();
    layerer.computeLayers(g, levels, reversed);
    assertEquals(1, reversed.size());
    assertSame(back, reversed.firstEdge());
    // Reversal turns the edge object itself around, so its source becomes a.
    assertSame(a, back.source());
    assertEdgesDown(g, levels);
  }

  @Test
  void assignmentWrapperAddsMedianDummyOnlyWhileDelegateRuns() {
    LayoutGraph g = new LayoutGraph();
    Node2 a = g.createNode(), b = g.createNode(), c = g.createNode(), d = g.createNode();
    g.createEdge(a, b);
    g.createEdge(a, d);
    // Layer 0 holds a, and layer 1 holds b, c and d in that order.
    NodeList2[] layers = {new NodeList2(a), new NodeList2()};
    layers[1].add(b);
    layers[1].add(c);
    layers[1].add(d);
    EdgeSet ids = g.createNodeMap();
    ids.setInt(a, 0);
    for (Node2 n : new Node2[] {b, c, d}) ids.setInt(n, 1);
    int[] seen = new int[3];
    LayeringAlgorithm delegate = new Recorder() {
      public void layout(LayoutGraph graph, NodeList2[] ls, DataProvider layerIds) {
        // Captures the graph's node count, the size of layer 1, and whether the entry at index 1
        // of layer 1 is a zero-width node whose layer id is 1.
        seen[0] = graph.nodeCount();
        seen[1] = ls[1].size();
        Node2 dummy = (Node2) ls[1].get(1);
        seen[2] = layerIds.getInt(dummy) == 1 && graph.getWidth(dummy) == 0 ? 1 : 0;
      }
    };
    new LayerAssignmentWrapper(delegate).layout(g, layers, ids);
    // While the delegate runs there are 5 nodes and 4 entries in layer 1. Afterwards the count is
    // back to 4, layer 1 again has 3 entries, and d is last.
    assertArrayEquals(new int[] {5, 4, 1}, seen, "dummy between the medians b and d, where their walks meet");
    assertEquals(4, g.nodeCount());
    assertEquals(3, layers[1].size());
    assertSame(d, layers[1].last());
    // A layer id provider that returns null for every node makes the wrapper throw
    // IllegalStateException.
    assertThrows(IllegalStateException.class, () -> new LayerAssignmentWrapper(delegate).layout(g, layers, IntFactory.constant(null)));
    assertThrows(IllegalArgumentException.class, () -> new SpacingDelegate(delegate).setMinimumDistance(-1));
  }

  @Test
  void spacingDelegateAddsPortOverhangWhileDelegateRuns() {
    LayoutGraph g = new LayoutGraph();
    Node2 n = g.createNode();
    g.setLocation(n, 10, 0);
    g.setSize(n, 20, 20);
    DataProvider west = IntFactory.constant(Double.valueOf(2));
    g.addDataProvider(LayeringAlgorithm.WEST_KEY, west);
    double[] seen = new double[2];
    LayeringAlgorithm delegate = new Recorder() {
      public void layout(LayoutGraph graph, NodeList2[] ls, DataProvider layerIds) {
        seen[0] = graph.getDataProvider(EAST_KEY).getDouble(n);
        seen[1] = graph.getDataProvider(WEST_KEY).getDouble(n);
      }
    };
    new SpacingDelegate(delegate).layout(g, new NodeList2[] {new NodeList2(n)}, g.createNodeMap());
    // While the delegate runs, the east value for n reads 0 and the west value reads the
    // registered 2.
    assertArrayEquals(new double[] {0, 2}, seen);
    assertSame(west, g.getDataProvider(LayeringAlgorithm.WEST_KEY), "provider restored");
  }

  @Test
  void coreLayouterStacksLayersAndKeepsOrderFromSketch() {
    LayoutGraph g = new LayoutGraph();
    Node2 r = g.createNode(), x = g.createNode(), y = g.createNode();
    g.createEdge(r, x);
    g.createEdge(r, y);
    // The edge from y back to r closes the cycle r, y, r, so the core has to break it.
    g.createEdge(y, r);
    LayeredCoreLayouter core = new LayeredCoreLayouter();
    core.doLayout(g);
    // r lies entirely above x, with its bottom edge at or above x's top.
    assertTrue(g.getY(r) + g.getHeight(r) <= g.getY(x));
    assertEquals(g.getY(x), g.getY(y));
    assertTrue(Math.abs(g.getX(x) - g.getX(y)) >= 30, "no overlap in a layer");
    g.setLocation(x, 500, g.getY(x));
    // Mode 0 takes the order within a layer from the drawing, and moving x to 500 puts y to its
    // left.
    core.setMode((byte) 0);
    core.doLayout(g);
    assertTrue(g.getX(y) < g.getX(x), "order taken from the drawing");
    assertEquals(1, g.getDataProvider(LayeredCoreLayouter.LAYER_KEY).getInt(x));
  }

  /**
   * Gives the delegates empty setters, so each test only has to supply layout.
   */
  private abstract static class Recorder implements LayeringAlgorithm {
    public void setLayerMap(EdgeSet layerMap) {}
    public void setMinimumDistance(double d) {}
    public void setMinimumPortDistance(double d) {}
    public void setMinimumEdgeDistance(double d) {}
    public void setMinimumNodeDistance(double d) {}
  }
}
