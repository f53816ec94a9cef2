package app.graphtree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.Node2;
import app.table.GraphModel;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.List;

import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

class TreeTransferHandlerTest {

    /** Drags the node at path from and drops it on the node at path to. */
    static boolean drop(GraphTree tree, TreeTransferHandler handler, TreePath from, TreePath to) {
        tree.setSelectionPath(from);
        Transferable t = handler.createTransferable(tree);
        tree.setSelectionPath(to);
        return handler.importData(tree, t);
    }

    @Test
    void dropMovesNodesIntoGroupAndToTheTop() throws Exception {
        GraphModel g = new GraphModel();
        Node2 group = g.createNode();
        Node2 x = g.createNode();
        Node2 y = g.createNode();
        HierarchyManager hm = new HierarchyManager(g);
        hm.setParentNode(x, group);
        // a folder whose inner graph the factory made like g
        NodeStyler styler = new NodeStyler();
        GraphModel inner = (GraphModel) styler.createGraph(g);
        Node2 folder = styler.createNode(g, inner);
        hm.setInnerGraph(folder, inner);
        Node2 a = inner.createNode();
        Node2 b = inner.createNode();
        assertEquals(g, hm.getParentGraph(inner));
        assertEquals(folder, hm.getAnchorNode(inner));

        GraphTree tree = new GraphTree(hm);
        GraphTreeModel m = (GraphTreeModel) tree.getModel();
        assertEquals(List.of(group, y, folder), GraphTreeTest.children(m, g));
        assertEquals(List.of(a, b), GraphTreeTest.children(m, folder));
        assertFalse(m.isLeaf(folder));
        // the selection of the inner graph shows in the tree
        inner.setSelected(b, true);
        assertTrue(tree.getSelectionModel().isPathSelected(new TreePath(new Object[] {g, folder, b})));
        TreeTransferHandler handler = new TreeTransferHandler(hm);

        // drag y, drop on the group
        assertTrue(drop(tree, handler, new TreePath(new Object[] {g, y}), new TreePath(new Object[] {g, group})));
        assertEquals(group, hm.getParentNode(y));
        assertEquals(2, m.getChildCount(group));

        // drag x, drop on the root graph: x goes to the top
        assertTrue(drop(tree, handler, new TreePath(new Object[] {g, group, x}), new TreePath(g)));
        assertNull(hm.getParentNode(x));
        assertEquals(x, m.getChild(g, m.getChildCount(g) - 1));

        // drag the folder, drop on the group: its inner nodes go along
        assertTrue(drop(tree, handler, new TreePath(new Object[] {g, folder}), new TreePath(new Object[] {g, group})));
        assertEquals(List.of(group, x), GraphTreeTest.children(m, g));
        assertEquals(List.of(y, folder), GraphTreeTest.children(m, group));
        assertEquals(List.of(a, b), GraphTreeTest.children(m, folder));
        assertEquals(2, hm.depth(a));

        // removing the folder drops its inner graph from the hierarchy
        g.removeNode(folder);
        assertFalse(hm.isFolderNode(folder));
        assertEquals(0, inner.nodeCount());
        assertNull(HierarchyManager.managerOf(inner));
        assertEquals(List.of(y), GraphTreeTest.children(m, group));
    }

    @Test
    void onlyTreePathsAreAccepted() throws Exception {
        GraphModel g = new GraphModel();
        Node2 v = g.createNode();
        Node2 w = g.createNode();
        HierarchyManager hm = new HierarchyManager(g);
        GraphTree tree = new GraphTree(hm);
        TreeTransferHandler handler = new TreeTransferHandler(hm);
        assertFalse(handler.importData(tree, new java.awt.datatransfer.StringSelection("v")));
        assertFalse(handler.canImport(tree, new DataFlavor[0]));

        // a leaf target moves nothing, but the drop is accepted
        assertTrue(drop(tree, handler, new TreePath(new Object[] {g, v}), new TreePath(new Object[] {g, w})));
        assertNull(hm.getParentNode(v));
        assertFalse(hm.isGroupNode(w));
    }
}
