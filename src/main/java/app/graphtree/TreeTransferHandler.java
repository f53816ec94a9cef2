/*
 * Lets a JTree drag its selected paths as a move and drop them onto hierarchy nodes.
 * createTransferable wraps the selection paths. importData collects the Node2 ends of those paths
 * into a list and hands it to HierarchyManager.moveNodes. refreshGraphs then refreshes the root
 * graph and every folder's inner graph.
 */
package app.graphtree;

import app.table.GraphModel;
import app.graph.Graph;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList2;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

public class TreeTransferHandler extends TransferHandler {
    private HierarchyManager manager;
    public TreeTransferHandler(HierarchyManager manager) {
        this.manager = manager;
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        JTree tree = ((JTree) c);

        TreePath[] paths = tree.getSelectionPaths();
        return new SelectionTransferable(paths);
    }

    @Override
    public int getSourceActions(JComponent c) {
        // Only moves are offered; copy and link are not.
        return MOVE;
    }

    @Override
    public boolean canImport(JComponent comp,  DataFlavor[] transferFlavors) {
        int flag = HierarchyManager.flag;
        // True as soon as any offered flavor equals the tree path flavor.
        for(int i = 0; i < transferFlavors.length; i++) {
            boolean equals = SelectionTransferable.treePathFlavor.equals(transferFlavors[i]);
            if (flag != 0) return equals;
            if (equals) return true;
        }
        boolean canImport = false;
        return canImport;
    }
    @Override
    public boolean importData(JComponent comp,  Transferable t) {
        int flag = HierarchyManager.flag;
        if (canImport(comp, t.getTransferDataFlavors())) {
            try {
                TreePath[] paths = (TreePath[]) t.getTransferData(SelectionTransferable.treePathFlavor);
                JTree tree = ((JTree) comp);

                // The target is the tree's current selection path. With no selection nothing
                // moves, yet the graphs are still refreshed and true is returned.
                TreePath targetPath = tree.getSelectionPath();
                if (targetPath != null) {
                    NodeList2 sources = new NodeList2();

                    int j = 0;
                    for ( ; j < paths.length; j++) {
                        // Path ends that are not Node2 are skipped.
                        Object path =  paths[j].getLastPathComponent();
                        boolean isNode = path instanceof Node2;
                        if (flag != 0) return isNode;
                        if (isNode) sources.add(path);
                    }

                    Object target =  targetPath.getLastPathComponent();
                    if (target instanceof Node2) {
                        Node2 targetNode = (Node2) target;
                        // A mapped node is swapped for its mapped node. When that is null, the
                        // target becomes the node's graph, so the sources are moved with a null
                        // parent below.
                        if (manager.isMapped(targetNode)) {
                            Node2 mappedNode = manager.getMappedNode(targetNode);
                            if (mappedNode == null) {
                                // Without a mapped node the nodes go to the target's graph
                                target = targetNode.getGraph();
                                if (flag != 0) targetNode = mappedNode;
                            } else {
                                targetNode = mappedNode;
                            }
                        }

                        // Only a folder or a group accepts the nodes; any other node takes
                        // nothing.
                        if (target instanceof Node2 && (manager.isFolder(targetNode) || manager.isGroup(targetNode)))
                            manager.moveNodes(sources, targetNode);

                    }
                    if (target instanceof Graph) {
                        manager.moveNodes(sources, null);
                    }
                }

                refreshGraphs();
                return true;

            }
            catch (UnsupportedFlavorException | IOException ufe) {
            }
        }

        // Reached when no flavor is accepted or getTransferData throws; in that case no move or
        // refresh happens.
        return false;

    }

    private void refreshGraphs() {
        int flag = HierarchyManager.flag;
        ((GraphModel) manager.getRootGraph()).refresh();
        // Folder nodes come from getFolderNodes over the root graph with true passed, and each
        // one's inner graph is refreshed.
        NodeCursor gncIt = manager.getFolderNodes(manager.getRootGraph(), true).nodes();
        while (gncIt.hasNext()) {
            Node2 targetNode =  gncIt.currentNode();

            ((GraphModel) manager.getInnerGraph(targetNode)).refresh();
            gncIt.moveNext();
            if (flag != 0) break;
        }
    }
}
