/*
 * Checks PlacementUtil on single-node fans. orderLayers reorders a node's out-edges to match the
 * order of their targets in the next layer and spreads the source ports evenly along the bottom
 * side. sortPorts does the same spreading, but in the order given by a comparator. The two weight
 * functions return minus and plus half the node height.
 */
package graph.layout;

import static org.junit.jupiter.api.Assertions.*;

import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeSet;
import app.graph.Node2;
import app.graph.NodeList2;
import app.util.IntFactory;
import layout.LayoutGraph;
import org.junit.jupiter.api.Test;

class PlacementUtilTest {

  @Test
  void edgesSortedByLayerOrderAndPortsSpread() {
    LayoutGraph g = new LayoutGraph();
    Node2 a = g.createNode(), b = g.createNode(), c = g.createNode(), d = g.createNode();
    g.setLocation(a, 0, 0);
    g.setSize(a, 60, 20);
    Edge ab = g.createEdge(a, b), ac = g.createEdge(a, c), ad = g.createEdge(a, d);
    NodeList2 lower = new NodeList2(d);
    lower.add(b);
    lower.add(c);
    PlacementUtil.orderLayers(g, new NodeList2[] {new NodeList2(a), lower}, IntFactory.constant(null));
    assertSame(ad, a.firstOutEdge());
    assertSame(ab, ad.nextOutEdge());
    // The 60-wide node at y 0 with height 20 gets ports at x 10, 30 and 50 on y 20, in the lower
    // layer's order d, b, c.
    assertEquals(new Point(10, 20), g.getEdgeStart(ad));
    assertEquals(new Point(30, 20), g.getEdgeStart(ab));
    assertEquals(new Point(50, 20), g.getEdgeStart(ac));
    assertEquals(new Point(g.getCenterX(b), g.getY(b)), g.getEdgeEnd(ab));
  }

  @Test
  void portsKeptForMarkedNodesAndSortedByComparators() {
    LayoutGraph g = new LayoutGraph();
    Node2 a = g.createNode(), b = g.createNode(), c = g.createNode();
    g.setSize(a, 40, 10);
    Edge ab = g.createEdge(a, b), ac = g.createEdge(a, c);
    Point kept = g.getTargetPoint(ab);
    EdgeSet fixed = g.createNodeMap();
    fixed.set(b, Boolean.TRUE);
    fixed.set(c, Boolean.TRUE);
    PlacementUtil.sortPorts(g, fixed, null, (e1, e2) -> e1 == ac ? -1 : e2 == ac ? 1 : 0);
    // The comparator puts ac first, so on the 40-wide, 10-high node ac gets x 10 and ab gets x 30.
    assertEquals(new Point(10, 10), g.getEdgeStart(ac));
    assertEquals(new Point(30, 10), g.getEdgeStart(ab));
    // b is marked in the fixed map, so the target point of ab is kept unchanged.
    assertEquals(kept, g.getTargetPoint(ab));
  }

  @Test
  void weightsAreHalfNodeHeights() {
    LayoutGraph g = new LayoutGraph();
    Node2 n = g.createNode();
    g.setSize(n, 10, 30);
    assertEquals(-15, new NegativeWeightFunction().getDouble(n));
    assertEquals(15, new PositiveWeightFunction().getDouble(n));
  }
}
