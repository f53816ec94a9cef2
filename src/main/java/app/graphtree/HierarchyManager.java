package app.graphtree;

import app.graph.Edge;
import app.graph.Graph;
import app.graph.GraphEvent;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The hierarchy of nested graphs over a root graph. Every node of a managed graph has a node in
 * the hierarchy tree (nodeTree, edges lead from parent to child): the tree node of a group node
 * holds the group's children, the tree node of a folder node the nodes of the folder's inner
 * graph. Changes of the managed graphs reach the tree through ModelEventHandler and are passed on
 * to the HierarchyTreeListeners as TreeEvents (0 node added, 1 node removed, 2 parent changed,
 * 3 nodes moved between graphs, 4 graph changed, 10 and 11 open and close a block of changes).
 */
public class HierarchyManager {
    /** Control flags read statically by callers; zero unless a caller sets them. */
    public static int flag;
    public static int counter;

    private final Graph root;
    private final TreeGraph nodeTree = new TreeGraph();
    private final Node2 rootTreeNode = nodeTree.createNode();
    /** graph node -> its tree node */
    private final Map parentMap = new HashMap();
    /** tree node -> its graph node */
    private final NodeMapping mapper = new NodeMapping();
    /** graph -> the tree node its top-level nodes hang from */
    private final Map graphRoots = new HashMap();
    private final Map levels = new HashMap();
    /** folder node -> inner graph */
    private final Map innerGraphs = new HashMap();
    private final Set groups = new HashSet();
    /** inter-edge -> its record */
    private final Map edgeEndpoints = new HashMap();
    private final ArrayList listeners = new ArrayList();
    private final ModelEventHandler modelHandler = new ModelEventHandler(this);
    private final GraphEventListener changeHandler = new GraphEventListener(this);

    public HierarchyManager(Graph root) {
        this.root = root;
        addGraph(root, null, rootTreeNode);
    }

    /**
     * Makes v a folder node whose inner graph is inner, for instance a graph that
     * NodeStyler.createGraph made from v's graph. The nodes of inner go below v. Such a graph
     * carries this hierarchy's listeners from the start, so it gets its nodes after this call.
     */
    public void setInnerGraph(Node2 v, Graph inner) {
        innerGraphs.put(v, inner);
        addGraph(inner, v, treeNodeOf(this, v));
    }

    /** Manages g, the inner graph of anchor (null for the root graph), below the tree node top. */
    private void addGraph(Graph g, Node2 anchor, Node2 top) {
        graphRoots.put(g, top);
        levels.put(g, new HierarchyLevel(this, g, anchor));
        g.setProperty(HierarchyManager.class, this);
        for (NodeCursor c = g.nodes(); c.ok(); c.next()) {
            modelHandler.onGraphEvent(new GraphEvent(g, (byte) 0, c.node()));
        }
        // A graph made by NodeStyler.createGraph copied these listeners from its source already.
        g.removeGraphListener(modelHandler);
        g.addGraphListener(modelHandler);
        g.removeGraphListener(changeHandler);
        g.addGraphListener(changeHandler);
    }

    // ---- graphs

    public Graph getGraph() {
        return root;
    }

    public Graph getRootGraph() {
        return root;
    }

    public Graph getInnerGraph(Node2 folder) {
        return (Graph) innerGraphs.get(folder);
    }

    public Graph subgraphOf(Node2 folder) { return getInnerGraph(folder); }

    public Graph viewOf(Node2 folder) { return getInnerGraph(folder); }

    public boolean isFolderNode(Node2 v) {
        return innerGraphs.containsKey(v);
    }

    public boolean isFolder(Node2 v) { return isFolderNode(v); }

    public boolean hasSubgraph(Node2 v) { return isFolderNode(v); }

    public boolean hasFrame(Node2 v) { return isFolderNode(v); }

    /** The graph that holds the folder node of g; null for the root graph. */
    public Graph getParentGraph(Graph g) {
        return getLevel(this, g).getParentGraph();
    }

    /** The folder node whose inner graph g is; null for the root graph. */
    public Node2 getAnchorNode(Graph g) {
        HierarchyLevel level = getLevel(this, g);
        return level == null ? null : level.getNode();
    }

    public Node2 getGroupNode(Graph g) { return getAnchorNode(g); }

    public Node2 getOwnerNode(Graph g) { return getAnchorNode(g); }

    /** The folder nodes of g, with those of their inner graphs when recursive. */
    public NodeList2 getFolderNodes(Graph g, boolean recursive) {
        NodeList2 result = new NodeList2();
        for (NodeCursor c = g.nodes(); c.ok(); c.next()) {
            if (isFolderNode(c.node())) {
                result.add(c.node());
                if (recursive) {
                    result.addAll(getFolderNodes(getInnerGraph(c.node()), true));
                }
            }
        }
        return result;
    }

    /** Drops the inner graph of a folder node, which becomes a normal node. */
    public void removeInnerGraph(Node2 folder) {
        Graph inner = (Graph) innerGraphs.remove(folder);
        if (inner != null) {
            inner.removeGraphListener(modelHandler);
            inner.removeGraphListener(changeHandler);
            inner.removeProperty(HierarchyManager.class);
            graphRoots.remove(inner);
            levels.remove(inner);
            for (NodeCursor c = inner.nodes(); c.ok(); c.next()) {
                Node2 v = c.node();
                removeInnerGraph(v);
                Node2 t = (Node2) parentMap.remove(v);
                if (t != null) {
                    nodeTree.removeNode(t);
                    mapper.remove(t);
                }
                groups.remove(v);
            }
        }
    }

    // ---- nodes

    public boolean isGroupNode(Node2 v) {
        return groups.contains(v);
    }

    public boolean isGroup(Node2 v) { return isGroupNode(v); }

    public boolean isLeaf(Node2 v) {
        return !isGroupNode(v) && !isFolderNode(v);
    }

    /** The group or folder node above v, or null for a top-level node of the root graph. */
    public Node2 getParentNode(Node2 v) {
        Node2 t = (Node2) parentMap.get(v);
        Edge in = t == null ? null : t.incomingEdge();
        return in == null ? null : (Node2) mapper.get(in.source());
    }

    public Node2 parentOf(Node2 v) { return getParentNode(v); }

    /** The children of a group node, or the nodes of a folder's inner graph. */
    public NodeCursor getChildren(Node2 v) {
        return new ChildNodeCursor(this, treeNodeOf(this, v));
    }

    public NodeCursor childrenOf(Node2 v) { return getChildren(v); }

    public NodeCursor cursorOf(Node2 v) { return getChildren(v); }

    /** Whether v belongs to the hierarchy, so that cursorOf can walk its children. */
    public boolean hasCursor(Node2 v) {
        return parentMap.containsKey(v);
    }

    /** Number of group and folder nodes above v. */
    public int depth(Node2 v) {
        int d = 0;
        for (Node2 p = getParentNode(v); p != null; p = getParentNode(p)) {
            d++;
        }
        return d;
    }

    /** Whether target lies inside node; a null node stands for the top of the hierarchy. */
    public boolean canMove(Node2 node, Node2 target) {
        for (Node2 p = target; p != null; p = getParentNode(p)) {
            if (getParentNode(p) == node) {
                return true;
            }
        }
        return false;
    }

    /** Whether v is a node of the hierarchy tree; its graph node is getMappedNode(v). */
    public boolean isMapped(Node2 v) {
        return mapper.containsKey(v);
    }

    public Node2 getMappedNode(Node2 v) {
        return (Node2) mapper.get(v);
    }

    // ---- editing

    /**
     * Puts v below parent, which turns into a group node unless it is the folder holding v's
     * graph; a null parent puts v at the top level of its graph. Both must lie in the same graph.
     */
    public void setParentNode(Node2 v, Node2 parent) {
        Graph g = v.getGraph();
        Node2 anchor = getAnchorNode(g);
        if (parent == null) {
            parent = anchor;
        }
        if (parent != anchor && parent.getGraph() != g) {
            throw new IllegalArgumentException("parent lies in another graph");
        }
        if (parent == v || canMove(v, parent)) {
            throw new IllegalArgumentException("parent lies inside the node");
        }
        Node2 old = getParentNode(v);
        if (parent != anchor) {
            groups.add(parent);
        }
        Node2 t = treeNodeOf(this, v);
        reparent(this, t, treeNodeOf(this, parent), t.incomingEdge(), true);
        fire(new TreeEvent(this, (byte) 2, v, old));
    }

    /** Moves the nodes below a group or folder node, or to the top level of their graph (null). */
    public void moveNodes(NodeList2 nodes, Node2 target) {
        for (Iterator it = nodes.iterator(); it.hasNext();) {
            setParentNode((Node2) it.next(), target);
        }
    }

    public void setParentNode(NodeList2 nodes, Node2 parent) { moveNodes(nodes, parent); }

    /** Turns a group node into a normal node; its children must have been moved out before. */
    public void detachNode(Node2 group) {
        groups.remove(group);
    }

    // ---- events

    public void addHierarchyListener(HierarchyTreeListener l) {
        listeners.add(l);
    }

    public void removeHierarchyListener(HierarchyTreeListener l) {
        listeners.remove(l);
    }

    public void fire(TreeEvent e) {
        for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext();) {
            ((HierarchyTreeListener) it.next()).hierarchyChanged(e);
        }
    }

    /** Moves the nodes one level up, below the parent of their parent. */
    public void fire(NodeList2 nodes) {
        for (Iterator it = nodes.iterator(); it.hasNext();) {
            Node2 v = (Node2) it.next();
            Node2 p = getParentNode(v);
            setParentNode(v, p == null ? null : getParentNode(p));
        }
    }

    /** Moves the nodes below parent (null: the top level of their graph). */
    public void fire(NodeList2 nodes, Node2 parent) {
        moveNodes(nodes, parent);
    }

    // ---- lookups and accessors of the helper classes

    public static HierarchyManager managerOf(Graph g) {
        return g == null ? null : (HierarchyManager) g.getProperty(HierarchyManager.class);
    }

    public static HierarchyManager forGraph(Graph g) { return managerOf(g); }

    public static HierarchyManager of(Graph g) { return managerOf(g); }

    public static HierarchyManager getHierarchyManager(Graph g) { return managerOf(g); }

    static HierarchyLevel getLevel(HierarchyManager m, Graph g) {
        return (HierarchyLevel) m.levels.get(g);
    }

    static EdgeEndpoints getEdgeEndpoints(HierarchyManager m, Edge e) {
        return (EdgeEndpoints) m.edgeEndpoints.get(e);
    }

    static NodeMapping getNodeMapping(HierarchyManager m) {
        return m.mapper;
    }

    static NodeMapping mapper(HierarchyManager m) { return getNodeMapping(m); }

    static Map graphRoots(HierarchyManager m) {
        return m.graphRoots;
    }

    static TreeGraph nodeTree(HierarchyManager m) {
        return m.nodeTree;
    }

    static Map parentMap(HierarchyManager m) {
        return m.parentMap;
    }

    static HierarchyLevel registryOf(HierarchyManager m, Graph g) {
        return getLevel(m, g);
    }

    /** The tree node of v; null stands for the top of the root graph. */
    static Node2 treeNodeOf(HierarchyManager m, Node2 v) {
        return v == null ? m.rootTreeNode : (Node2) m.parentMap.get(v);
    }

    /** The listed nodes that have no ancestor in the list. */
    static NodeList2 toTreeNodes(HierarchyManager m, NodeList2 nodes) {
        NodeList2 result = new NodeList2();
        for (Iterator it = nodes.iterator(); it.hasNext();) {
            Node2 v = (Node2) it.next();
            Node2 p = m.getParentNode(v);
            while (p != null && !nodes.contains(p)) {
                p = m.getParentNode(p);
            }
            if (p == null) {
                result.add(v);
            }
        }
        return result;
    }

    /**
     * Hangs the tree node t below parent in place of its edge old. Without withChildren the
     * children of t stay with its former parent.
     */
    static void reparent(HierarchyManager m, Node2 t, Node2 parent, Edge old, boolean withChildren) {
        if (old != null) {
            if (!withChildren) {
                for (Edge e = t.firstOutEdge(); e != null; e = t.firstOutEdge()) {
                    m.nodeTree.reconnect(e, old.source(), e.target());
                }
            }
            m.nodeTree.removeEdge(old);
        }
        m.nodeTree.linkNode(t, parent);
    }

    /** The graph node of a tree node. */
    static Node2 childList(HierarchyManager m, Node2 t) {
        return (Node2) m.mapper.get(t);
    }

    /** The graph whose anchor is the given folder node (null: the root graph). */
    static Graph nodesOf(HierarchyManager m, Node2 anchor) {
        return anchor == null ? m.root : m.getInnerGraph(anchor);
    }

    static void graphChanged(HierarchyManager m) {
        m.fire(new TreeEvent(m, (byte) 4, null, null));
    }

    /** The hierarchy tree: a graph whose edges lead from parent to child. */
    static final class TreeGraph extends Graph {
        void linkNode(Node2 child, Node2 parent) {
            createEdge(parent, child);
        }
    }

    /** Tree node -> graph node. */
    static final class NodeMapping extends HashMap {
        void register(Object treeNode, Object node) {
            put(treeNode, node);
        }
    }
}
