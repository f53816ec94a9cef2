package app.layout.group;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.Graph;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList2;

import java.util.HashMap;
import java.util.Map;

/**
 * Grouping hierarchy of a graph, read from the providers under {@link GroupingKeys}: node ids
 * (nodeIdKey), parent ids (parentNodeIdKey) and group marks (groupKey). The root is represented
 * by null: top-level nodes have the parent null and are the children of null.
 */
public class Hierarchy {
    private final Graph graph;
    private final Map parents = new HashMap();
    private final Map children = new HashMap();

    public Hierarchy(Graph graph) {
        this.graph = graph;
        rebuild();
    }

    /** True if the graph carries the three grouping providers. */
    public static boolean isGrouped(Graph graph) {
        return graph.getDataProvider(GroupingKeys.nodeIdKey) != null
                && graph.getDataProvider(GroupingKeys.parentNodeIdKey) != null
                && graph.getDataProvider(GroupingKeys.groupKey) != null;
    }

    public static boolean isGroupedGraph(Graph graph) { return isGrouped(graph); }

    public static boolean isHierarchical(Graph graph) { return isGrouped(graph); }

    public static boolean isFlat(Graph graph) { return !isGrouped(graph); }

    /** Reads the parent of every node again from the providers. */
    public void rebuild() {
        parents.clear();
        children.clear();
        DataProvider ids = graph.getDataProvider(GroupingKeys.nodeIdKey);
        DataProvider parentIds = graph.getDataProvider(GroupingKeys.parentNodeIdKey);
        Map byId = new HashMap();
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            byId.put(ids == null ? nc.node() : ids.get(nc.node()), nc.node());
        }
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            Node2 n = nc.node();
            Object pid = parentIds == null ? null : parentIds.get(n);
            Node2 p = pid == null ? null : (Node2) byId.get(pid);
            if (p == n) p = null;
            parents.put(n, p);
            NodeList2 list = (NodeList2) children.get(p);
            if (list == null) children.put(p, list = new NodeList2());
            list.add(n);
        }
    }

    public void dispose() {
        parents.clear();
        children.clear();
    }

    public Graph getGraph() { return graph; }

    /** The root of the hierarchy: null, the parent of the top-level nodes. */
    public Node2 getRoot() { return null; }

    public Node2 getParent(Node2 n) { return (Node2) parents.get(n); }

    public Node2 parent(Node2 n) { return getParent(n); }

    /** A new list of the direct children of a group (of the root for null). */
    public NodeList2 getChildren(Node2 group) {
        NodeList2 list = (NodeList2) children.get(group);
        return list == null ? new NodeList2() : new NodeList2(list.nodes());
    }

    /** All nodes below a group, parents before their children. */
    public NodeList2 getDescendants(Node2 group) {
        NodeList2 result = new NodeList2();
        NodeList2 queue = getChildren(group);
        while (!queue.isEmpty()) {
            Node2 n = queue.popNode();
            result.add(n);
            queue.addAll(getChildren(n));
        }
        return result;
    }

    public boolean isGroupNode(Node2 n) {
        DataProvider groups = graph.getDataProvider(GroupingKeys.groupKey);
        return groups != null && groups.getBool(n);
    }

    public boolean isGroup(Node2 n) { return isGroupNode(n); }

    /** Group nodes get their box from their content, so their own geometry is not placed. */
    public boolean isFixed(Node2 n) { return isGroupNode(n); }

    /** Edges that enter the group (or node) from outside of it. */
    public EdgeList getIncoming(Node2 group) { return crossing(group, true); }

    /** Edges that leave the group (or node) to outside of it. */
    public EdgeList getOutgoing(Node2 group) { return crossing(group, false); }

    private EdgeList crossing(Node2 group, boolean incoming) {
        NodeList2 inside = getDescendants(group);
        inside.add(group);
        EdgeList result = new EdgeList();
        for (NodeCursor nc = inside.nodes(); nc.ok(); nc.next()) {
            for (EdgeCursor ec = incoming ? nc.node().inEdges() : nc.node().outEdges(); ec.ok(); ec.next()) {
                Edge e = ec.edge();
                if (!inside.contains(incoming ? e.source() : e.target())) result.add(e);
            }
        }
        return result;
    }
}
