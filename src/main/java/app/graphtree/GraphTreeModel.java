/*
 * Presents a graph hierarchy held by a HierarchyManager as a Swing TreeModel whose root is the
 * hierarchy's root graph. Each parent's children live in a list in childrenByParent that is
 * created on first access. The constructor fills these lists by walking every graph and descending
 * into the inner graph of each folder node. parentOf caches parents in parentByNode; a null
 * comparator means siblings keep insertion order, and a set one keeps them sorted. markDirty
 * queues nodes and flushDirty refreshes them in one pass; dispose nulls the maps, so it must be
 * the last call.
 */
package app.graphtree;

import app.table.GraphModel;
import app.util.Arrays2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class GraphTreeModel implements TreeModel {

    /**
     * The hierarchy source; its root graph is the tree root, and treeListener is registered on it
     * until dispose.
     */
    HierarchyManager root;
    ArrayList listeners;
    /**
     * Maps a parent (the root graph or a node) to its ordered child list; the lists are the live
     * tree content.
     */
    Map childrenByParent;
    /**
     * Node-to-parent cache; entries are added by parentOf and dropped by removeNode.
     */
    Map parentByNode;
    /**
     * Nodes whose GraphModel reported needsRefresh, waiting for flushDirty.
     */
    Set dirtyNodes;
    HierarchyTreeListener treeListener;

    Comparator comparator;
    /**
     * True while flushDirty runs, so a nested call returns at once instead of walking the set
     * being iterated.
     */
    boolean updating;

    private static final byte TYPE_NODE = 0;
    private static final byte TYPE_EDGE = 1;
    private static final byte TYPE_GROUP = 2;
    private static final byte TYPE_NONE = 3;

    public GraphTreeModel(HierarchyManager root) {
        this.root = root;
        this.treeListener = new HierarchyTreeListener(this, null);
        listeners = new ArrayList();
        childrenByParent = new HashMap();
        parentByNode = new HashMap();
        dirtyNodes = new HashSet();
        root.addHierarchyListener(treeListener);
        // The comparator is still null here, so children are appended in the order the graph
        // cursors yield them.
        addSubtree(root.getRootGraph());
    }

    /**
     * Afterwards every map and the listener list are null, so further tree queries or
     * addTreeModelListener throw NullPointerException; only removeTreeModelListener checks for
     * null.
     */
    public void dispose() {
        listeners = null;
        childrenByParent = null;
        parentByNode = null;
        dirtyNodes = null;
        root.removeHierarchyListener(treeListener);
        root = null;
        treeListener = null;
    }

    /**
     * Depth-first: each node is inserted under its parent, and a folder node's inner graph is
     * walked right after the node itself.
     */
    private void addSubtree(app.graph.Graph subgraph) {
        int i = HierarchyManager.flag;
        app.graph.NodeCursor it = subgraph.nodes();
        while (it.ok()) {
            app.graph.Node2 v = it.node();
            insertNode(v);
            if (root.isFolderNode(v)) {
                addSubtree(root.getInnerGraph(v));
            }
            it.next();
            if (i != 0) {
                break;
            }
        }
    }

    /**
     * Passing null turns sorting off; sortChildren then does nothing, existing order stays and
     * later inserts append.
     */
    public void setComparator(Comparator comparator) {
        this.comparator = comparator;
        this.sortChildren(this.getRoot());
    }

    /**
     * Sorts node's child list in place, then recurses into each child so the whole subtree is
     * ordered; visiting a leaf creates an empty list for it through childrenOf.
     */
    private void sortChildren(Object node) {
        int i = HierarchyManager.flag;
        if (isSorted()) {
            ArrayList list = childrenOf(node);
            Arrays2.sort(list, comparator);
            Iterator it = list.iterator();
            while (it.hasNext()) {
                sortChildren(it.next());
                if (i != 0) {
                    break;
                }
            }
        }
    }

    public Comparator getComparator() {
        return comparator;
    }

    private boolean isSorted() {
        return comparator != null;
    }

    /**
     * An uncached node asks the hierarchy; a null parent means the node sits in the root graph,
     * which then becomes its tree parent. The argument must be a Node2 unless it is already
     * cached, or the cast fails.
     */
    Object parentOf(Object node) {
        Object parent = parentByNode.get(node);
        if (parent == null) {
            app.graph.Node2 v = (app.graph.Node2) node;
            parent = root.getParentNode(v);
            if (parent == null) {
                parent = root.getRootGraph();
            }
            parentByNode.put(v, parent);
        }
        return parent;
    }

    public void addTreeModelListener(TreeModelListener tml) {
        listeners.add(tml);
    }

    public void removeTreeModelListener(TreeModelListener tml) {
        if (listeners != null) {
            listeners.remove(tml);
        }
    }

    /**
     * All three child queries go through childrenOf, so an unknown parent gets an empty list
     * created for it instead of failing.
     */
    public Object getChild(Object node, int index) {
        return childrenOf(node).get(index);
    }

    public int getChildCount(Object node) {
        return childrenOf(node).size();
    }

    public int getIndexOfChild(Object node, Object ch) {
        return childrenOf(node).indexOf(ch);
    }

    public Object getRoot() {
        return root.getRootGraph();
    }

    /**
     * Only Node2 values can be leaves; the root graph and any other object report false. A node
     * whose getGraph is null, or that is neither a group nor a folder node, is a leaf.
     */
    public boolean isLeaf(Object node) {
        boolean leaf = false;

        if (node instanceof app.graph.Node2) {
            app.graph.Node2 v = (app.graph.Node2) node;
            if (v.getGraph() == null) {
                leaf = true;

            } else if (root.isGroupNode(v)) {
                leaf = false;

            } else if (root.isFolderNode(v)) {
                leaf = false;

            } else {
                leaf = true;
            }
        }

        return leaf;
    }

    /**
     * Renames a node: backs it up, sets its label to value.toString() and refreshes its graph's
     * views, acting only when that graph is a GraphModel.
     */
    public void valueForPathChanged(TreePath path, Object value) {
        int i = HierarchyManager.flag;
        Object last = path.getLastPathComponent();
        if (last instanceof app.graph.Node2) {
            app.graph.Node2 v = (app.graph.Node2) last;
            if (v.getGraph() instanceof GraphModel) {
                GraphModel gm = (GraphModel) v.getGraph();
                gm.backupNodes(new app.graph.NodeList2(v).nodes());
                gm.setLabelText(v, value.toString());
                gm.updateViews();
                HierarchyManager hierarchy = HierarchyManager.getHierarchyManager(gm);
                if (hierarchy != null) {
                    app.graph.Node2 master = hierarchy.getAnchorNode(gm);
                    // Each step moves to the anchor node of the current graph and refreshes that
                    // node's graph, so the loop ends at the outermost graph, whose getAnchorNode
                    // returns null.
                    while (master != null) {
                        ((GraphModel) master.getGraph()).updateViews();
                        master = hierarchy.getAnchorNode(master.getGraph());
                        if (i != 0) {
                            break;
                        }
                    }
                }
            }
        }
    }

    private int indexOfNode(Object node) {
        return childrenOf(parentOf(node)).indexOf(node);
    }

    /**
     * Returns the position the node took among its siblings. binarySearch returns -(insertion
     * point)-1 for an absent key, so -3 becomes index 2; when an equal element is found, the node
     * goes at that element's index, before it. Unsorted, the node is appended and size-1 is
     * returned; inserting the same node twice lists it twice.
     */
    int insertNode(Object node) {
        int index;
        ArrayList siblings = childrenOf(parentOf(node));
        if (isSorted()) {
            index = Collections.binarySearch(siblings, node, comparator);
            if (index < 0) {
                index = -index - 1;
            }
            siblings.add(index, node);
        } else {
            siblings.add(node);
            index = siblings.size() - 1;
        }
        return index;
    }

    /**
     * Returns -1 and keeps the parent cache when the node is not among its siblings; the removed
     * node's own child list stays in childrenByParent.
     */
    int removeNode(Object node) {
        List siblings = childrenOf(parentOf(node));
        int indexOf = siblings.indexOf(node);
        if (indexOf >= 0) {
            siblings.remove(indexOf);
            parentByNode.remove(node);
        }
        return indexOf;
    }

    /**
     * Never returns null; callers change the tree by editing the returned live list.
     */
    ArrayList childrenOf(Object node) {
        ArrayList children = (ArrayList) childrenByParent.get(node);
        if (children == null) {
            children = new ArrayList();
            childrenByParent.put(node, children);
        }
        return children;
    }

    /**
     * Nodes without a graph or not needing refresh are ignored; the Set keeps each node once
     * however often it is marked.
     */
    void markDirty(app.graph.Node2 node) {
        GraphModel gm = (GraphModel) node.getGraph();
        if (gm != null && gm.needsRefresh(node)) {
            dirtyNodes.add(node);
        }
    }

    /**
     * If refreshNode throws, updating is reset before the rethrow and the set is not cleared, so
     * the nodes stay queued for the next call.
     */
    void flushDirty() {
        int i = HierarchyManager.flag;
        if (!updating) {
            updating = true;
            try {
                Iterator it = dirtyNodes.iterator();
                while (it.hasNext()) {
                    app.graph.Node2 v = (app.graph.Node2) it.next();
                    GraphModel gm = (GraphModel) v.getGraph();
                    if (i != 0) {
                        return;
                    }
                    // Nodes whose getGraph is now null are skipped, but they are still cleared
                    // with the rest.
                    if (gm == null) {
                        continue;
                    }
                    gm.refreshNode(v, true);
                    if (i != 0) {
                        break;
                    }
                }
                dirtyNodes.clear();
            } catch (Throwable t) {
                updating = false;
                throw t;
            }
            updating = false;
        }
    }

    /**
     * Comparator factories for setComparator; byNodeName needs the hierarchy passed in.
     */
    public static Comparator reverseOrder() {
        return new ReverseOrderComparator();
    }

    public static Comparator naturalOrder() {
        return new NaturalOrderComparator();
    }

    public static Comparator byNodeName(HierarchyManager root) {
        return new NodeNameComparator(root);
    }
}
