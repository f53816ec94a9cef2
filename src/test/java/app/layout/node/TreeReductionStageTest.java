/*
 * Tests TreeReductionStage, which hands its core only a tree of the graph and routes the remaining
 * edges afterwards. It also tests ClusterLayout, which hides cluster members behind a dummy node
 * until reset and computes cluster bounds that include edge labels.
 */
package app.layout.node;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.geom.Bounds;
import app.geom.NodeBounds;
import app.geom.OrientedBox;
import app.geom.Point;
import app.graph.BoolMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeSet;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.layout.group.GroupingKeys;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import layout.EdgeKeys;
import layout.LayoutGraph;
import layout.Layouter;
import layout.StyleSpec;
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
                // The wrapped core asserts that no node it sees has more than one incoming edge,
                // and records every edge it is given before delegating to the Router.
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

        // The core saw three of the five edges; with bc and rc left out, the tree is r->a, r->b
        // and a->c.
        assertEquals(3, treeEdges.size());
        // The stage leaves all five edges in the graph afterwards.
        assertEquals(5, g.edgeCount());
        for (final Edge e : List.of(bc, rc))
        {
            // not seen by the core, routed afterwards: one bend at the target's x, the source's y
            assertTrue(!treeEdges.contains(e));
            // One bend at the target's center x and the source's center y splits the edge into one
            // horizontal and one vertical segment.
            assertEquals(List.of(new Point(g.getCenterX(e.target()), g.getCenterY(e.source()))), g.getEdgeLayout(e));
        }
    }

    @Test
    void onADagEachNodeKeepsOneTreeParent()
    {
        final LayoutGraph g = new LayoutGraph();
        // a lone node first and d first of its part: the stage's edge connecting them enters d
        final Node2 lone = g.createNode(), d = g.createNode(), a = g.createNode(), b = g.createNode(), r = g.createNode();
        // d has two parents, a and b; the expected positions show the tree keeps a -> d.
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
        // lone stays on r's row, at y 0.
        assertEquals(List.of(0d, 0d), List.of(g.getY(lone), g.getY(r)));
    }

    @Test
    void clustersUnderTwoParentlessParentsShareOneDummyThatResetRemoves()
    {
        final LayoutGraph g = new LayoutGraph();
        final Node2 p1 = g.createNode(), a = g.createNode(), x1 = g.createNode();
        final Node2 p2 = g.createNode(), b = g.createNode(), x2 = g.createNode();
        // x1 has p1 and a as parents, and x2 has p2 and b; none of those four has a parent.
        g.createEdge(p1, x1);
        g.createEdge(a, x1);
        g.createEdge(p2, x2);
        g.createEdge(b, x2);
        // Only a gets an id, so the test can check that the provider survives the hide and reset
        // round trip.
        final EdgeSet ids = g.createNodeMap();
        ids.set(a, "a");
        g.addDataProvider(GroupingKeys.nodeIdKey, ids);

        final ClusterLayout clusters = new ClusterLayout(g);
        // a and b hidden, one dummy added
        assertEquals(5, g.nodeCount());
        clusters.reset(g);

        // Before reset there are 6 - 2 hidden + 1 dummy = 5 nodes; after it the dummy is gone, and
        // a and b are back with all four edges.
        assertEquals(6, g.nodeCount());
        assertEquals(4, g.edgeCount());
        // The node id provider is the same object registered before, still holding a's id.
        assertSame(ids, g.getDataProvider(GroupingKeys.nodeIdKey));
        assertEquals("a", g.getDataProvider(GroupingKeys.nodeIdKey).get(a));
    }

    @Test
    void clusterBoundsTakeTheLabelOfAnEdgeToAMemberThatIsNoParent()
    {
        // n is the parent of the cluster {n, t} (both enter x); t is also a child of n
        final LayoutGraph g = new LayoutGraph();
        final Node2 r = g.createNode(), n = g.createNode(), t = g.createNode(), x = g.createNode();
        g.createEdge(r, n);
        final Edge nt = g.createEdge(n, t);
        g.createEdge(n, x);
        g.createEdge(t, x);
        g.setLocation(n, 100, 50);
        g.setLocation(t, 20, 10);
        final BoolMap labels = g.createEdgeMap();
        labels.set(nt, new StyleSpec[] {new StyleSpec(new OrientedBox(new Point(0, 100), new NodeBounds(40, 10)))});
        g.addDataProvider(EdgeKeys.edgeStylesKey, labels);
        final EdgeSet chains = g.createNodeMap();
        chains.set(n, new Chain(g, n));
        final ClusterLayout clusters = new ClusterLayout(g);

        // Bounds x runs from n's 100 to 160, the label's right end at t's 120 plus 40; y runs from
        // n's 50 to 160, the label's bottom at t's 60 plus 100. That gives width 60 and height
        // 110.
        final Bounds b = clusters.computeBounds(g, n, r, new Chain(g, r), false, true, Set.of(t), chains);

        // n at (100, 50), t at (120, 60) relative to n, the label 90 to 100 below t
        assertEquals(List.of(100d, 50d, 60d, 110d), List.of(b.getX(), b.getY(), b.getWidth(), b.getHeight()));
    }
}
