/*
 * Tests GraphTree and GraphTreeModel on a GraphModel with a HierarchyManager, as well as the
 * manager's own rules. The tree model mirrors the group hierarchy with the graph as root, orders
 * children by a settable comparator, writes label edits back to the graph and keeps tree and graph
 * selection in step. Removing a node or an inner graph is checked in both views.
 */
package app.graphtree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.Node2;
import app.graph.NodeList2;
import app.table.GraphModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

class GraphTreeTest {

    /**
     * Reads a parent's children through the TreeModel calls, so the list is in display order.
     */
    static List children(GraphTreeModel m, Object parent) {
        List l = new ArrayList();
        for (int i = 0; i < m.getChildCount(parent); i++) {
            l.add(m.getChild(parent, i));
        }
        return l;
    }

    /**
     * Gives each node a label, which the name comparator and the rename step read.
     */
    static Node2 node(GraphModel g, String label) {
        Node2 v = g.createNode();
        g.setLabelText(v, label);
        return v;
    }

    @Test
    void treeMirrorsHierarchySortsRenamesAndKeepsSelectionInSync() {
        GraphModel g = new GraphModel();
        Node2 c = node(g, "c");
        Node2 group = node(g, "z-group");
        Node2 a = node(g, "a");
        Node2 b = node(g, "b");
        HierarchyManager hm = new HierarchyManager(g);
        hm.setParentNode(b, group);
        hm.setParentNode(a, group);

        GraphTree tree = new GraphTree(hm);
        GraphTreeModel m = (GraphTreeModel) tree.getModel();
        assertEquals(g, m.getRoot());
        assertEquals(List.of(c, group), children(m, g));
        // Children keep the graph's creation order: a comes before b, although b was moved into
        // the group first.
        assertEquals(List.of(a, b), children(m, group));
        assertFalse(m.isLeaf(group));
        assertTrue(m.isLeaf(a));

        // sorted: groups before leaves, then by label; reversed: against the graph's order
        m.setComparator(GraphTreeModel.byNodeName(hm));
        assertEquals(List.of(group, c), children(m, g));
        m.setComparator(GraphTreeModel.reverseOrder());
        assertEquals(List.of(b, a), children(m, group));

        // a node created later is inserted at its sorted place
        Node2 d = node(g, "d");
        // Under reverseOrder the top level is the graph order c, group, d read backwards.
        assertEquals(List.of(d, group, c), children(m, g));

        // renamed through the tree
        m.valueForPathChanged(new TreePath(new Object[] {g, group, a}), "renamed");
        // Editing the value at a tree path sets that node's label in the graph.
        assertEquals("renamed", g.getLabelText(a));

        // graph selection -> tree selection, and back
        g.setSelected(b, true);
        assertTrue(tree.getSelectionModel().isPathSelected(new TreePath(new Object[] {g, group, b})));
        tree.setSelectionPath(new TreePath(new Object[] {g, c}));
        assertTrue(g.isSelected(c));
        // Selecting c in the tree selects it in the graph and clears b's selection.
        assertFalse(g.isSelected(b));
        // a selected node moved into the group stays selected, at its new path
        hm.setParentNode(c, group);
        assertTrue(g.isSelected(c));
        assertTrue(tree.getSelectionModel().isPathSelected(new TreePath(new Object[] {g, group, c})));

        // a removed node leaves the tree and the selection
        g.removeNode(c);
        assertEquals(List.of(d, group), children(m, g));
        // Removing c drops it from the tree and leaves no path selected.
        assertEquals(0, tree.getSelectionCount());

        tree.detachModels();
        assertNull(m.root);
    }

    @Test
    void hierarchyRules() {
        GraphModel g = new GraphModel();
        Node2 outer = g.createNode();
        Node2 inner = g.createNode();
        Node2 v = g.createNode();
        HierarchyManager hm = new HierarchyManager(g);
        hm.setParentNode(inner, outer);
        hm.setParentNode(v, inner);
        // v sits two levels down: its parent is inner, and inner's parent is outer.
        assertEquals(2, hm.depth(v));
        assertTrue(hm.canMove(outer, v));
        assertFalse(hm.canMove(v, outer));
        assertEquals(hm, HierarchyManager.managerOf(g));

        // a group may not move below its own child
        assertThrows(IllegalArgumentException.class, () -> hm.setParentNode(outer, v));
        // removing a group hands its children to the group's parent
        g.removeNode(inner);
        assertEquals(outer, hm.getParentNode(v));
        // one level up, then to the top
        hm.fire(new NodeList2(v));
        assertNull(hm.getParentNode(v));
        assertEquals(0, hm.getChildren(outer).size());
    }

    @Test
    void removingAnInnerGraphDropsItsNodesFromTheFolder() {
        GraphModel g = new GraphModel();
        HierarchyManager hm = new HierarchyManager(g);
        Node2 folder = g.createNode();
        GraphModel inner = new GraphModel();
        hm.setInnerGraph(folder, inner);
        Node2 a = inner.createNode();
        Node2 sub = inner.createNode();
        GraphModel nested = new GraphModel();
        hm.setInnerGraph(sub, nested);
        Node2 b = nested.createNode();
        // Only the folder's direct children a and sub count; b, inside sub's nested graph, is not
        // among them.
        assertEquals(2, hm.getChildren(folder).size());

        hm.removeInnerGraph(folder);
        assertFalse(hm.isFolderNode(folder));
        assertFalse(hm.isFolderNode(sub));
        assertEquals(0, hm.getChildren(folder).size());
        // The removal reaches nested inner graphs too: sub stops being a folder, and b, two levels
        // down, loses its cursor just as a does.
        assertFalse(hm.hasCursor(a));
        assertFalse(hm.hasCursor(b));
        // set again, the folder lists its nodes once
        hm.setInnerGraph(folder, inner);
        assertEquals(2, hm.getChildren(folder).size());
    }
}
