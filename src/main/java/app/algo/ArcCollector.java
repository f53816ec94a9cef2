package app.algo;

import app.graph.BoolMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.Graph;
import app.graph.Node2;
import app.graph.NodeCursor;
import java.util.ArrayDeque;

/** Finds edges whose reversal makes a graph acyclic: the back edges of a depth-first search. */
public final class ArcCollector {
    private ArcCollector() {}

    /** Marks (setBool true) and returns the back edges; self-loops are left alone. */
    public static EdgeList collect(Graph g, BoolMap marks) {
        EdgeList back = new EdgeList();
        byte[] state = new byte[g.nodeCount()]; // 0 new, 1 on the stack, 2 done
        for (NodeCursor c = g.nodes(); c.ok(); c.next()) {
            if (state[c.node().index()] != 0) continue;
            ArrayDeque<Node2> nodes = new ArrayDeque<>();
            ArrayDeque<EdgeCursor> next = new ArrayDeque<>();
            nodes.push(c.node());
            next.push(c.node().outEdges());
            state[c.node().index()] = 1;
            while (!nodes.isEmpty()) {
                EdgeCursor ec = next.peek();
                if (!ec.ok()) {
                    next.pop();
                    state[nodes.pop().index()] = 2;
                    continue;
                }
                Edge e = ec.edge();
                ec.next();
                Node2 t = e.target();
                if (state[t.index()] == 1 && !e.isSelfLoop()) {
                    marks.setBool(e, true);
                    back.add(e);
                } else if (state[t.index()] == 0) {
                    state[t.index()] = 1;
                    nodes.push(t);
                    next.push(t.outEdges());
                }
            }
        }
        return back;
    }
}
