package app.layout.node;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.graph.NodeCursor;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import layout.LayoutGraph;
import layout.Layouter;
import org.junit.jupiter.api.Test;

class TreeReductionStageTest
{
    @Test
    void coreLaysOutTheTreeThenNonTreeEdgesAreRouted()
    {
        final LayoutGraph g = new LayoutGraph();
        final Node2 r = g.createNode(), a = g.createNode(), b = g.createNode(), c = g.createNode();
        g.createEdge(r, a);
        g.createEdge(r, b);
        g.createEdge(a, c);
        final Edge bc = g.createEdge(b, c);
        final Edge rc = g.createEdge(r, c);
        final Set<Edge> treeEdges = new HashSet<>();
        final Router router = new Router();
        final TreeReductionStage stage = new TreeReductionStage();
        stage.setLayout(new Layouter()
        {
            public boolean canLayout(final LayoutGraph graph)
            {
                return router.canLayout(graph);
            }

            public void doLayout(final LayoutGraph graph)
            {
                for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next())
                {
                    assertTrue(nc.node().inDegree() <= 1);
                }
                for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next())
                {
                    treeEdges.add(ec.edge());
                }
                router.doLayout(graph);
            }
        });
        stage.getConfig().getDefaults().setVisible(true);

        stage.doLayout(g);

        assertEquals(3, treeEdges.size());
        assertEquals(5, g.edgeCount());
        for (final Edge e : List.of(bc, rc))
        {
            // not seen by the core, routed afterwards: one bend at the target's x, the source's y
            assertTrue(!treeEdges.contains(e));
            assertEquals(List.of(new Point(g.getCenterX(e.target()), g.getCenterY(e.source()))), g.getEdgeLayout(e));
        }
    }

    @Test
    void onADagEachNodeKeepsOneTreeParent()
    {
        final LayoutGraph g = new LayoutGraph();
        // a lone node first and d first of its part: the stage's edge connecting them enters d
        final Node2 lone = g.createNode(), d = g.createNode(), a = g.createNode(), b = g.createNode(), r = g.createNode();
        g.createEdge(a, d);
        g.createEdge(b, d);
        g.createEdge(r, a);
        g.createEdge(r, b);
        final TreeReductionStage stage = new TreeReductionStage();
        stage.setLayout(new Router());

        stage.doLayout(g);

        // one tree r -> a -> d, r -> b (b -> d left out): a and b one row below r, d below a
        assertEquals(60, g.getY(a), 1e-9);
        assertEquals(60, g.getY(b), 1e-9);
        assertEquals(120, g.getY(d), 1e-9);
        assertEquals(g.getCenterX(a), g.getCenterX(d), 1e-9);
        assertEquals((g.getCenterX(a) + g.getCenterX(b)) / 2, g.getCenterX(r), 1e-9);
        assertEquals(List.of(0d, 0d), List.of(g.getY(lone), g.getY(r)));
    }
}
