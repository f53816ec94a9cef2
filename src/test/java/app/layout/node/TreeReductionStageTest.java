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
}
