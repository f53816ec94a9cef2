package app.graph;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A directed graph. Nodes and edges keep dense indices 0..n-1 in their order; each node keeps its
 * in- and out-edges in order. Hidden elements leave the graph (owner() null) and can be restored.
 * Every node is made by createNode() and every edge by the six-argument createEdge, so a subclass
 * can attach its data there (or keep maps keyed by the elements). Listeners get a GraphEvent for
 * each change (types listed in GraphEvent).
 */
public class Graph {
    /** Static flags read by callers; separate fields. */
    public static int counter, count, active, state, level;

    private final ArrayList<Node2> nodeList = new ArrayList<>();
    private final ArrayList<Edge> edgeList = new ArrayList<>();
    private final ArrayList<GraphListener> listeners = new ArrayList<>();
    private final HashMap<Object, DataProvider> providers = new HashMap<>();
    private final HashMap<Object, Object> properties = new HashMap<>();

    public Graph() {
    }

    // ---- events

    public void addGraphListener(GraphListener l) { listeners.add(l); }

    public void removeGraphListener(GraphListener l) { listeners.remove(l); }

    /** The graph listeners, in the order they were added. */
    public Iterator<GraphListener> hooks() { return new ArrayList<>(listeners).iterator(); }

    protected void fireGraphEvent(int type, Object data) {
        if (listeners.isEmpty())
            return;
        GraphEvent ev = new GraphEvent(this, (byte) type, data);
        for (GraphListener l : new ArrayList<>(listeners))
            l.onGraphEvent(ev);
    }

    // ---- creation

    /** Creates a node at the end of the node order. */
    public Node2 createNode() {
        Node2 n = new Node2(this);
        addNode(n);
        fireGraphEvent(0, n);
        return n;
    }

    public Node2 newNode() { return createNode(); }

    /** Creates an edge at the end of v's out-edges and w's in-edges. */
    public Edge createEdge(Node2 v, Node2 w) { return createEdge(v, null, w, null, 0, 0); }

    /**
     * Creates an edge from v to w, placed in v's out-edges after (d1 == 0) or before (d1 == 1) the
     * edge e1 and in w's in-edges after or before e2; a null reference edge puts it at the end.
     */
    public Edge createEdge(Node2 v, Edge e1, Node2 w, Edge e2, int d1, int d2) {
        if (v.graph != this || w.graph != this)
            throw new IllegalArgumentException("node not in graph");
        Edge e = new Edge(this, v, w);
        linkEdge(e, e1, e2, d1, d2);
        addEdge(e);
        fireGraphEvent(1, e);
        return e;
    }

    private void linkEdge(Edge e, Edge e1, Edge e2, int d1, int d2) {
        if (e1 == null)
            e.source.linkOut(e, e.source.lastOut, null);
        else if (d1 == 1)
            e.source.linkOut(e, e1.prevOut, e1);
        else
            e.source.linkOut(e, e1, e1.nextOut);
        if (e2 == null)
            e.target.linkIn(e, e.target.lastIn, null);
        else if (d2 == 1)
            e.target.linkIn(e, e2.prevIn, e2);
        else
            e.target.linkIn(e, e2, e2.nextIn);
    }

    private void addNode(Node2 n) {
        n.graph = this;
        n.index = nodeList.size();
        nodeList.add(n);
    }

    private void addEdge(Edge e) {
        e.graph = this;
        e.index = edgeList.size();
        edgeList.add(e);
    }

    // ---- removal, hiding, restoring

    /** Removes the node and its edges. */
    public void removeNode(Node2 n) {
        fireGraphEvent(2, n);
        unlinkNode(n);
        fireGraphEvent(3, n);
    }

    public void deleteNode(Node2 n) { removeNode(n); }

    public void removeEdge(Edge e) {
        fireGraphEvent(4, e);
        unlinkEdge(e);
        fireGraphEvent(5, e);
    }

    /** Takes the node and its edges out of the graph; unhide/restoreNode puts the node back. */
    public void hide(Node2 n) { removeNode(n); }

    /** Takes the edge out of the graph; unhide/restoreEdge puts it back at the end of the orders. */
    public void hide(Edge e) { removeEdge(e); }

    public void hideEdge(Edge e) { hide(e); }

    private void unlinkNode(Node2 n) {
        if (n.graph != this)
            throw new IllegalArgumentException("node not in graph");
        for (Edge e = n.firstOut; e != null; e = n.firstOut)
            removeEdge(e);
        for (Edge e = n.firstIn; e != null; e = n.firstIn)
            removeEdge(e);
        nodeList.remove(n.index);
        for (int i = n.index; i < nodeList.size(); i++)
            nodeList.get(i).index = i;
        n.graph = null;
    }

    private void unlinkEdge(Edge e) {
        if (e.graph != this)
            throw new IllegalArgumentException("edge not in graph");
        e.source.unlinkOut(e);
        e.target.unlinkIn(e);
        edgeList.remove(e.index);
        for (int i = e.index; i < edgeList.size(); i++)
            edgeList.get(i).index = i;
        e.graph = null;
    }

    /** Puts a hidden or removed node back at the end of the node order (without its edges). */
    public void unhide(Node2 n) {
        if (n.graph != null)
            throw new IllegalArgumentException("node already in a graph");
        addNode(n);
        fireGraphEvent(6, n);
    }

    public void restoreNode(Node2 n) { unhide(n); }

    /**
     * Puts a hidden or removed edge back, at the end of the edge order, of its source's out-edges
     * and of its target's in-edges. Both ends must be in the graph.
     */
    public void unhide(Edge e) {
        if (e.graph != null)
            throw new IllegalArgumentException("edge already in a graph");
        if (e.source.graph != this || e.target.graph != this)
            throw new IllegalArgumentException("edge end not in graph");
        linkEdge(e, null, null, 0, 0);
        addEdge(e);
        fireGraphEvent(7, e);
    }

    public void unhideEdge(Edge e) { unhide(e); }

    public void restoreEdge(Edge e) { unhide(e); }

    public void reinsertEdge(Edge e) { unhide(e); }

    public void attach(Edge e) { unhide(e); }

    public void detach(Edge e) { hide(e); }

    /** Gives the edge new ends; it goes to the end of the new ends' edge orders. */
    public void reconnect(Edge e, Node2 source, Node2 target) {
        if (source.graph != this || target.graph != this)
            throw new IllegalArgumentException("node not in graph");
        fireGraphEvent(8, e);
        e.source.unlinkOut(e);
        e.target.unlinkIn(e);
        e.source = source;
        e.target = target;
        linkEdge(e, null, null, 0, 0);
        fireGraphEvent(9, e);
    }

    /** Swaps the edge's source and target. */
    public void reverseEdge(Edge e) { reconnect(e, e.target, e.source); }

    /** Removes every node and edge. */
    public void clear() {
        while (!nodeList.isEmpty())
            removeNode(nodeList.get(nodeList.size() - 1));
    }

    // ---- queries

    public boolean contains(Node2 n) { return n.graph == this; }

    public boolean contains(Edge e) { return e.graph == this; }

    public boolean containsEdge(Node2 v, Node2 w) { return v.getEdgeTo(w) != null; }

    public int nodeCount() { return nodeList.size(); }

    public int getNodeCount() { return nodeCount(); }

    public int size() { return nodeCount(); }

    public int edgeCount() { return edgeList.size(); }

    public int getEdgeCount() { return edgeCount(); }

    /** Upper bound (exclusive) of the node indices. */
    public int getNodeArraySize() { return nodeList.size(); }

    public int getEdgeArraySize() { return edgeList.size(); }

    public boolean isEmpty() { return nodeList.isEmpty(); }

    public Node2 firstNode() { return nodeList.isEmpty() ? null : nodeList.get(0); }

    public Node2[] getNodeArray() { return nodeList.toArray(new Node2[0]); }

    public Node2[] nodeArray() { return getNodeArray(); }

    public Edge[] getEdgeArray() { return edgeList.toArray(new Edge[0]); }

    public Edge[] edgeArray() { return getEdgeArray(); }

    public NodeCursor nodes() { return new ArrayCursor.Nodes(nodeList.toArray()); }

    public NodeCursor nodeCursor() { return nodes(); }

    public NodeCursor getNodeCursor() { return nodes(); }

    public EdgeCursor edges() { return new ArrayCursor.Edges(edgeList.toArray()); }

    public EdgeCursor edgeCursor() { return edges(); }

    public EdgeCursor getEdgeCursor() { return edges(); }

    public EdgeCursor getEdges() { return edges(); }

    // ---- order

    /** Reorders the nodes (stable) and renumbers them. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void sortNodes(Comparator c) {
        nodeList.sort(c);
        for (int i = 0; i < nodeList.size(); i++)
            nodeList.get(i).index = i;
    }

    /** Reorders every node's in-edges by in and out-edges by out; a null comparator leaves that side. */
    @SuppressWarnings("rawtypes")
    public void sortEdges(Comparator in, Comparator out) {
        for (Node2 n : nodeList) {
            if (in != null)
                n.sortInEdges(in);
            if (out != null)
                n.sortOutEdges(out);
        }
    }

    // ---- maps and data providers

    /** A new map keyed by nodes. */
    public EdgeSet createNodeMap() { return new HashedMap(); }

    /** A new map keyed by edges. */
    public BoolMap createEdgeMap() { return new HashedMap(); }

    /*
     * Aliases of createNodeMap/createEdgeMap. Callers assign their results to either map type
     * (for instance createEdgeSet() to an EdgeSet), so they are typed by the caller.
     */

    public <M extends EdgeListMap> M newNodeMap() { return map(); }

    public <M extends EdgeListMap> M createNodeSet() { return map(); }

    public <M extends EdgeListMap> M edgeSet() { return map(); }

    public <M extends EdgeListMap> M createMap() { return map(); }

    public <M extends EdgeListMap> M createEdgeSet() { return map(); }

    public <M extends EdgeListMap> M boolMap() { return map(); }

    @SuppressWarnings("unchecked")
    private static <M extends EdgeListMap> M map() { return (M) new HashedMap(); }

    /** Releases a map made by this graph: its values are dropped. */
    public void disposeNodeMap(DataProvider map) {
        if (map instanceof HashedMap)
            ((HashedMap) map).values.clear();
    }

    public void disposeNodeSet(DataProvider map) { disposeNodeMap(map); }

    public void disposeMap(DataProvider map) { disposeNodeMap(map); }

    public void dispose(DataProvider map) { disposeNodeMap(map); }

    public void disposeEdgeMap(DataProvider map) { disposeNodeMap(map); }

    public DataProvider getDataProvider(Object key) { return providers.get(key); }

    public DataProvider getData(Object key) { return getDataProvider(key); }

    public DataProvider getProvider(Object key) { return getDataProvider(key); }

    /** Registers the provider under the key, replacing any earlier one. */
    public void addDataProvider(Object key, DataProvider dp) { providers.put(key, dp); }

    public void setDataProvider(Object key, DataProvider dp) { addDataProvider(key, dp); }

    public void setData(Object key, DataProvider dp) { addDataProvider(key, dp); }

    public void setProvider(Object key, DataProvider dp) { addDataProvider(key, dp); }

    public void removeDataProvider(Object key) { providers.remove(key); }

    public void removeData(Object key) { removeDataProvider(key); }

    public void removeProvider(Object key) { removeDataProvider(key); }

    // ---- client properties

    public Object getProperty(Object key) { return properties.get(key); }

    public void setProperty(Object key, Object value) { properties.put(key, value); }

    public void removeProperty(Object key) { properties.remove(key); }
}
