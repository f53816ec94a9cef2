/*
 * Builds a two-level grouping from the node id, parent id and group providers. It checks how
 * Hierarchy reports parents, children, descendants, group flags and edges that cross a group's
 * boundary.
 */
package app.layout.group;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.EdgeSet;
import app.graph.Node2;
import layout.LayoutGraph;
import org.junit.jupiter.api.Test;

class HierarchyTest {

    /** Parents, children, descendants and crossing edges follow the grouping providers. */
    @Test
    void hierarchyFromGroupingKeys() {
        LayoutGraph g = new LayoutGraph();
        Node2 outer = g.createNode(), inner = g.createNode(), leaf = g.createNode(), top = g.createNode();
        // Before any grouping provider is registered, the graph counts as flat.
        assertTrue(Hierarchy.isFlat(g));
        EdgeSet ids = g.createNodeMap(), parents = g.createNodeMap(), groups = g.createNodeMap();
        ids.set(outer, "o");
        ids.set(inner, "i");
        ids.set(leaf, "l");
        ids.set(top, "t");
        // Parents are named by id string; the assertSame below shows Hierarchy maps them back to
        // the nodes.
        parents.set(inner, "o");
        parents.set(leaf, "i");
        groups.setBool(outer, true);
        groups.setBool(inner, true);
        g.addDataProvider(GroupingKeys.nodeIdKey, ids);
        g.addDataProvider(GroupingKeys.parentNodeIdKey, parents);
        g.addDataProvider(GroupingKeys.groupKey, groups);
        g.createEdge(top, leaf);
        g.createEdge(leaf, inner);

        assertTrue(Hierarchy.isGrouped(g));
        Hierarchy h = new Hierarchy(g);
        assertNull(h.getParent(outer));
        assertSame(inner, h.getParent(leaf));
        // The root's children are outer and top, the two nodes with no parent.
        assertEquals(2, h.getChildren(h.getRoot()).size());
        // Descendants are transitive: here inner and leaf.
        assertEquals(2, h.getDescendants(outer).size());
        assertTrue(h.isGroupNode(inner));
        assertFalse(h.isGroupNode(leaf));
        // top -> leaf enters outer's subtree from outside and counts as incoming; leaf -> inner
        // stays inside and counts for neither side.
        assertEquals(1, h.getIncoming(outer).size());
        assertEquals(0, h.getOutgoing(outer).size());
    }
}
