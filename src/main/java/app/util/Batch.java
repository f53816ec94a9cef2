package app.util;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.Graph;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList2;
import java.util.ArrayList;
import java.util.List;

/**
 * Hides nodes and edges of a graph (at once) and restores them. A hidden node takes its edges
 * with it; they come back with it when its edges are restored too.
 */
public class Batch {
    private final Graph graph;
    private final List<Node2> nodes = new ArrayList<>();
    private final List<Edge> edges = new ArrayList<>();

    public Batch(Graph graph) { this.graph = graph; }

    public void hide(Node2 n) {
        if (n.getGraph() != graph) return;
        for (EdgeCursor c = n.outEdges(); c.ok(); c.next()) edges.add(c.edge());
        for (EdgeCursor c = n.inEdges(); c.ok(); c.next()) if (!c.edge().isSelfLoop()) edges.add(c.edge());
        nodes.add(n);
        graph.hide(n);
    }

    public void hide(Edge e) {
        if (e.getGraph() != graph) return;
        edges.add(e);
        graph.hide(e);
    }

    public void hide(NodeList2 l) { for (NodeCursor c = l.nodes(); c.ok(); c.next()) hide(c.node()); }
    public void hide(EdgeList l) { for (EdgeCursor c = l.edges(); c.ok(); c.next()) hide(c.edge()); }
    public void hideNode(Node2 n) { hide(n); }
    public void hideEdge(Edge e) { hide(e); }
    public void hideNodes(NodeList2 l) { hide(l); }
    public void add(Node2 n) { hide(n); }
    public void add(Edge e) { hide(e); }
    public void add(EdgeList l) { hide(l); }
    /** Hides the nodes (their edges go with them in any case). */
    public void add(NodeList2 l, boolean withEdges) { hide(l); }
    public void addNode(Node2 n) { hide(n); }
    public void addEdge(Edge e) { hide(e); }
    public void apply(NodeList2 l) { hide(l); }
    public void setNodes(NodeList2 l) { hide(l); }

    /** Restores a hidden edge whose ends are in the graph. */
    public void showEdge(Edge e) {
        if (e.getGraph() == null && e.source().getGraph() == graph && e.target().getGraph() == graph
                && edges.remove(e)) graph.unhide(e);
    }

    public void remove(Edge e) { showEdge(e); }
    public void unhide(EdgeList l) { for (EdgeCursor c = l.edges(); c.ok(); c.next()) showEdge(c.edge()); }

    /** Restores a hidden node and, if withEdges, its hidden edges whose other end is in the graph. */
    public void unhide(Node2 n, boolean withEdges) {
        if (!nodes.remove(n)) return;
        graph.unhide(n);
        if (withEdges) for (Edge e : new ArrayList<>(edges)) if (e.source() == n || e.target() == n) showEdge(e);
    }

    public void unhideNodes(NodeList2 l, boolean withEdges) {
        for (NodeCursor c = l.nodes(); c.ok(); c.next()) unhide(c.node(), withEdges);
    }

    /** Restores every hidden edge whose ends are in the graph, in hiding order. */
    public void restoreEdges() { for (Edge e : new ArrayList<>(edges)) showEdge(e); }
    public void unhideEdges() { restoreEdges(); }

    /** Restores everything hidden, nodes first, in hiding order. */
    public void unhideAll() {
        for (Node2 n : new ArrayList<>(nodes)) unhide(n, false);
        restoreEdges();
    }

    public void restore() { unhideAll(); }
    public void commit() { unhideAll(); }
    public void close() { unhideAll(); }
    public void flush() { unhideAll(); }
    public void revert() { unhideAll(); }
    public void apply() { unhideAll(); }

    public NodeCursor hiddenNodes() { return new NodeList2(nodes).nodes(); }
    public EdgeCursor hiddenEdges() { return new EdgeList(edges).edges(); }
    public EdgeCursor edges() { return hiddenEdges(); }
}
