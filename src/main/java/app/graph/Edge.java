package app.graph;

/** A directed edge from source to target. */
public class Edge {
    Node2 source, target;
    Edge nextOut, prevOut, nextIn, prevIn;
    Graph graph;
    int index = -1;

    Edge(Graph graph, Node2 source, Node2 target) {
        this.graph = graph;
        this.source = source;
        this.target = target;
    }

    public Node2 source() { return source; }

    public Node2 getSource() { return source; }

    public Node2 target() { return target; }

    public Node2 getTarget() { return target; }

    /** The end that is not n (for a self-loop, the node itself). */
    public Node2 opposite(Node2 n) { return n == source ? target : source; }

    /** Position in the graph's edge order (dense 0..m-1). */
    public int index() { return index; }

    public int getIndex() { return index; }

    /** The graph holding the edge, null while it is hidden or removed. */
    public Graph getGraph() { return graph; }

    public Graph owner() { return graph; }

    /** The next edge in the source's out-edge order. */
    public Edge nextOutEdge() { return nextOut; }

    public Edge getNextOut() { return nextOut; }

    public Edge nextOut() { return nextOut; }

    public Edge next() { return nextOut; }

    public Edge nextEdge() { return nextOut; }

    public Edge prevOutEdge() { return prevOut; }

    public Edge prev() { return prevOut; }

    public Edge nextInEdge() { return nextIn; }

    public Edge getNextIn() { return nextIn; }

    public Edge nextIn() { return nextIn; }

    public Edge prevInEdge() { return prevIn; }

    public boolean isSelfLoop() { return source == target; }

    public boolean isLoop() { return isSelfLoop(); }

    /** The node the edge leads to (its target). */
    public Node2 getNode() { return target; }

    /** True for a self-loop: it leads back to a node already reached, yet still counts. */
    public boolean isMarked() { return isSelfLoop(); }

    /** Whether the edge can be edited as an orthogonal path: not a self-loop, whose ends coincide. */
    public boolean isOrthogonal() { return !isSelfLoop(); }

    public boolean isSpecial() { return isSelfLoop(); }

    public String toString() { return "e" + index + "(" + source + "->" + target + ")"; }
}
