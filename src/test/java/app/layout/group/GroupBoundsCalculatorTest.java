package app.layout.group;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.geom.Insets2;
import app.graph.EdgeSet;
import app.graph.Node2;
import java.awt.Insets;
import layout.LayoutGraph;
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
}
