package app.graphtree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.Node2;
import app.table.GraphModel;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

class TreeTransferHandlerTest {

    @Test
    void dropMovesNodesIntoGroupAndToTheTop() throws Exception {
        GraphModel g = new GraphModel();
        Node2 group = g.createNode();
        Node2 x = g.createNode();
        Node2 y = g.createNode();
        HierarchyManager hm = new HierarchyManager(g);
        hm.setParentNode(x, group);
        GraphTree tree = new GraphTree(hm);
        TreeTransferHandler handler = new TreeTransferHandler(hm);

        // drag y, drop on the group
        tree.setSelectionPath(new TreePath(new Object[] {g, y}));
        Transferable t = handler.createTransferable(tree);
        tree.setSelectionPath(new TreePath(new Object[] {g, group}));
        assertTrue(handler.importData(tree, t));
        assertEquals(group, hm.getParentNode(y));
        GraphTreeModel m = (GraphTreeModel) tree.getModel();
        assertEquals(2, m.getChildCount(group));

        // drag x, drop on the root graph: x goes to the top
        tree.setSelectionPath(new TreePath(new Object[] {g, group, x}));
        t = handler.createTransferable(tree);
        tree.setSelectionPath(new TreePath(g));
        assertTrue(handler.importData(tree, t));
        assertNull(hm.getParentNode(x));
        assertEquals(x, m.getChild(g, m.getChildCount(g) - 1));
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
        tree.setSelectionPath(new TreePath(new Object[] {g, v}));
        Transferable t = handler.createTransferable(tree);
        tree.setSelectionPath(new TreePath(new Object[] {g, w}));
        assertTrue(handler.importData(tree, t));
        assertNull(hm.getParentNode(v));
        assertFalse(hm.isGroupNode(w));
    }
}
