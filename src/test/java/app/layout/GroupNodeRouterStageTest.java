/*
 * Checks that GroupNodeRouterStage routes edges that touch a group node with orthogonal segments.
 * After routing, each edge must still join its original end nodes, with the node and edge counts
 * unchanged. With sphere of action 4 and one selected node, only the edge at that node gets a new
 * path. The helper at the end registers the three grouping providers that the stage reads to tell
 * groups from their children; GridLayoutTest uses it too.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.geom.Point;
import app.geom.Polyline;
import app.graph.Edge;
import app.graph.EdgeSet;
import app.graph.Node2;
import app.layout.group.GroupingKeys;
import layout.LayoutGraph;
import org.junit.jupiter.api.Test;

class GroupNodeRouterStageTest {

    /** The edges at a group node are routed orthogonally and end at their original nodes again. */
    @Test
    void edgesAtGroupNodesRoutedAndReconnected() {
        LayoutGraph g = new LayoutGraph();
        Node2 group = g.createNode();
        Node2 child = g.createNode();
        Node2 x = g.createNode();
        Node2 y = g.createNode();
        g.setSize(group, 100, 100);
        g.setLocation(group, 0, 0);
        g.setSize(child, 20, 20);
        g.setLocation(child, 40, 40);
        g.setSize(x, 20, 20);
        g.setLocation(x, 300, 200);
        g.setSize(y, 20, 20);
        g.setLocation(y, 300, 0);
        Edge toGroup = g.createEdge(x, group);
        Edge fromGroup = g.createEdge(group, y);
        Edge plain = g.createEdge(x, y);
        // The child at 40,40 20 by 20 lies wholly inside the 100 by 100 group at the origin.
        group(g, group, child);

        new GroupNodeRouterStage(new LayoutContext()).doLayout(g);

        // Node and edge counts are the same as before the run, and the following checks show that
        // each edge keeps its source and target.
        assertEquals(4, g.nodeCount());
        assertEquals(3, g.edgeCount());
        assertSame(x, toGroup.source());
        assertSame(group, toGroup.target());
        assertSame(group, fromGroup.source());
        assertSame(y, fromGroup.target());
        for (Edge e : new Edge[] {toGroup, fromGroup, plain}) {
            assertTrue(g.contains(e));
            Point[] p = g.getEdgePath(e).getPoints();
            for (int i = 1; i < p.length; i++) {
                // Each pair of consecutive path points shares an x or a y, so every segment is
                // horizontal or vertical.
                assertTrue(p[i - 1].x == p[i].x || p[i - 1].y == p[i].y, "orthogonal " + e);
            }
        }
    }

    /** Sphere 4 (edges at selected nodes): only G->d is rerouted, not the edges into or inside G. */
    @Test
    void sphereFourReroutesOnlyEdgesAtSelectedNodes() {
        LayoutGraph g = new LayoutGraph();
        Node2 group = g.createNode(), a = g.createNode(), b = g.createNode(), c = g.createNode(), d = g.createNode();
        // The group's location is not set and its 200 by 100 box starts at the origin, as the path
        // checked below shows.
        g.setSize(group, 200, 100);
        g.setLocation(a, 20, 35);
        g.setLocation(b, 150, 60);
        g.setLocation(c, -200, 200);
        g.setLocation(d, 300, 200);
        Edge cg = g.createEdge(c, group), gd = g.createEdge(group, d), ab = g.createEdge(a, b), ca = g.createEdge(c, a);
        group(g, group, a, b);
        LayoutContext router = new LayoutContext();
        EdgeSet selected = g.createNodeMap();
        // Only d is selected, so of the four edges only gd touches a selected node.
        selected.setBool(d, true);
        g.addDataProvider(router.getSelectedNodesKey(), selected);
        router.setSphereOfAction((byte) 4);

        new GroupNodeRouterStage(router).doLayout(g);

        // An edge layout of size 0 means the edge was left without bends.
        for (Edge e : new Edge[] {cg, ab, ca}) assertEquals(0, g.getEdgeLayout(e).size(), "kept " + e);
        // The path runs from the group's centre (100,50) right to x = 300 + 15 and down to d's
        // centre (315,215), with one bend at (315,50).
        assertArrayEquals(new Point[] {new Point(100, 50), new Point(315, 50), new Point(315, 215)}, g.getEdgePath(gd).getPoints());
        // Running the stage leaves the context's sphere of action at 4.
        assertEquals(4, router.getSphereOfAction());
    }

    /** Registers the three grouping providers: every node its own id, children under the group node. */
    static void group(LayoutGraph g, Node2 group, Node2... children) {
        // Three node maps: node ids, each child's parent id, and the group marker.
        EdgeSet ids = g.createNodeMap();
        EdgeSet parents = g.createNodeMap();
        EdgeSet groups = g.createNodeMap();
        // Every node present at call time maps to itself as its id, so nodes created later get no
        // id.
        for (Node2 n : g.getNodeArray()) ids.set(n, n);
        for (Node2 n : children) parents.set(n, group);
        groups.setBool(group, true);
        g.addDataProvider(GroupingKeys.nodeIdKey, ids);
        g.addDataProvider(GroupingKeys.parentNodeIdKey, parents);
        g.addDataProvider(GroupingKeys.groupKey, groups);
    }
}
