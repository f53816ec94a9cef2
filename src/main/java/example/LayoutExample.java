package example;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.graph.NodeCursor;
import layout.LayoutGraph;
import layout.MinimumSizeLayouter;
import layout.random.RandomLayouter;

import java.awt.Rectangle;

/** Builds a small graph, lays it out at random inside 400 x 300 and prints the node boxes and edge paths. */
public class LayoutExample {
    public static void main(String[] args) {
        LayoutGraph graph = new LayoutGraph();
        Node2 a = graph.createNode();
        Node2 b = graph.createNode();
        Node2 c = graph.createNode();
        Node2 d = graph.createNode();
        graph.setSize(a, 60, 30);
        graph.setSize(b, 40, 40);
        graph.setSize(c, 10, 5); // enlarged to 20 x 20 during the layout, then given back its size
        graph.createEdge(a, b);
        graph.createEdge(b, c);
        graph.createEdge(a, d);

        RandomLayouter random = new RandomLayouter();
        random.setSeed(42);
        random.setBounds(new Rectangle(0, 0, 400, 300));
        new MinimumSizeLayouter(random, 20, 20).doLayout(graph);

        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            Node2 n = nc.node();
            System.out.printf("node %d: x=%.1f y=%.1f w=%.1f h=%.1f%n", n.index(),
                    graph.getX(n), graph.getY(n), graph.getWidth(n), graph.getHeight(n));
        }
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            Edge e = ec.edge();
            System.out.println("edge " + e.source().index() + "->" + e.target().index() + ": " + graph.getPath(e));
        }
    }
}
