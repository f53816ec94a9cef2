package app.layout.group;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.geom.Insets2;
import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeSet;
import app.graph.Node2;
import java.awt.Insets;
import java.util.Arrays;
import layout.LayoutGraph;
import layout.Layouter;
import org.junit.jupiter.api.Test;

class GroupBoundsCalculatorTest {

    /** A group with two children; the group box is set by a SubLayout using the calculator. */
    @Test
    void groupBoxEnclosesChildrenPlusInsets() {
        LayoutGraph g = new LayoutGraph();
        Node2 group = g.createNode();
        Node2 a = g.createNode();
        Node2 b = g.createNode();
        Node2 other = g.createNode();
        g.setSize(a, 30, 30);
        g.setLocation(a, 0, 0);
        g.setSize(b, 40, 20);
        g.setLocation(b, 100, 50);
        g.setLocation(other, 500, 500);
        g.createEdge(a, b);
        EdgeSet ids = g.createNodeMap();
        EdgeSet parents = g.createNodeMap();
        EdgeSet groups = g.createNodeMap();
        for (Node2 n : new Node2[] {group, a, b, other}) ids.set(n, n);
        parents.set(a, group);
        parents.set(b, group);
        groups.setBool(group, true);
        g.addDataProvider(GroupingKeys.nodeIdKey, ids);
        g.addDataProvider(GroupingKeys.parentNodeIdKey, parents);
        g.addDataProvider(GroupingKeys.groupKey, groups);

        SubLayout sub = new SubLayout();
        sub.setBoundsCalculator(new GroupBoundsCalculator(new Insets(5, 6, 7, 8)));
        sub.doLayout(g);

        // children span (0,0)-(140,70); top 5, left 6, bottom 7, right 8
        assertEquals(-6, g.getX(group), 1e-9);
        assertEquals(-5, g.getY(group), 1e-9);
        assertEquals(154, g.getWidth(group), 1e-9);
        assertEquals(82, g.getHeight(group), 1e-9);
        assertEquals(4, g.nodeCount());
        assertEquals(1, g.edgeCount());

        // insets stored for the group replace the global ones
        EdgeSet insets = g.createNodeMap();
        insets.set(group, new Insets2(1, 1, 1, 1));
        g.addDataProvider(GroupingKeys.groupNodeInsetsKey, insets);
        sub.doLayout(g);
        assertEquals(-1, g.getX(group), 1e-9);
        assertEquals(142, g.getWidth(group), 1e-9);
    }

    /** A nested group that the outer step moves takes its hidden nodes and their bends along. */
    @Test
    void movedNestedGroupKeepsItsContent() {
        LayoutGraph g = new LayoutGraph();
        Node2 outer = g.createNode(), inner = g.createNode(), c = g.createNode();
        Node2 l1 = g.createNode(), l2 = g.createNode();
        g.setLocation(c, 0, 100);
        g.setLocation(l2, 60, 0);
        Edge e = g.createEdge(l1, l2);
        g.setPoints(e, Arrays.asList(new Point(150, 50)));
        EdgeSet ids = g.createNodeMap(), parents = g.createNodeMap(), groups = g.createNodeMap();
        for (Node2 n : new Node2[] {outer, inner, c, l1, l2}) ids.set(n, n);
        parents.set(inner, outer);
        parents.set(c, outer);
        parents.set(l1, inner);
        parents.set(l2, inner);
        groups.setBool(outer, true);
        groups.setBool(inner, true);
        g.addDataProvider(GroupingKeys.nodeIdKey, ids);
        g.addDataProvider(GroupingKeys.parentNodeIdKey, parents);
        g.addDataProvider(GroupingKeys.groupKey, groups);

        // the core shifts every node it sees 100 to the right and leaves bends alone
        SubLayout sub = new SubLayout(new Layouter() {
            public boolean canLayout(LayoutGraph graph) { return true; }

            public void doLayout(LayoutGraph graph) {
                for (Node2 n : graph.getNodeArray()) graph.translate(n, 100, 0);
            }
        });
        sub.setBoundsCalculator(new GroupBoundsCalculator(new Insets(0, 0, 0, 0)));
        sub.doLayout(g);

        // inner's level moves l1 and l2 once; the outer level and the top level move inner twice more
        assertEquals(300, g.getX(inner), 1e-9);
        assertEquals(300, g.getX(l1), 1e-9);
        assertEquals(360, g.getX(l2), 1e-9);
        assertEquals(350, g.getEdgeLayout(e).get(0).getX(), 1e-9);
        assertEquals(200, g.getX(c), 1e-9);
        assertEquals(200, g.getX(outer), 1e-9);
        assertEquals(190, g.getWidth(outer), 1e-9);
    }
}
