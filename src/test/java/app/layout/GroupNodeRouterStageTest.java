package app.layout;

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
        EdgeSet ids = g.createNodeMap();
        EdgeSet parents = g.createNodeMap();
        EdgeSet groups = g.createNodeMap();
        for (Node2 n : new Node2[] {group, child, x, y}) ids.set(n, n);
        parents.set(child, group);
        groups.setBool(group, true);
        g.addDataProvider(GroupingKeys.nodeIdKey, ids);
        g.addDataProvider(GroupingKeys.parentNodeIdKey, parents);
        g.addDataProvider(GroupingKeys.groupKey, groups);

        new GroupNodeRouterStage(new LayoutContext()).doLayout(g);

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
                assertTrue(p[i - 1].x == p[i].x || p[i - 1].y == p[i].y, "orthogonal " + e);
            }
        }
    }
}
