/*
 * Tests AbstractNodeLayouter through a small subclass, run by a Router, that records the position
 * hints it receives. It also tests how RecursiveNodeLayouter sizes a representative node around
 * the margin boxes of the nodes it stands for.
 */
package app.layout.node;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeListMap;
import app.graph.EdgeSet;
import app.graph.Node2;
import app.graph.NodeList2;
import java.util.ArrayList;
import java.util.List;
import layout.LayoutGraph;
import layout.NodeMargins;
import org.junit.jupiter.api.Test;

class AbstractNodeLayouterTest
{
    /** Stacks the child subtrees below the node, 10 apart, left-aligned; leaves are flagged TOP_ALIGNED. */
    static final class Stacker extends AbstractNodeLayouter
    {
        /**
         * Holds the hints in the order computeLayout is called, which exposes the traversal order.
         */
        final List<Byte> hints = new ArrayList<>();

        protected byte computeFlag(final Node2 child)
        {
            return child.outDegree() == 0 ? TOP_ALIGNED : NORMAL;
        }

        protected Chain computeLayout(final Node2 n, final byte positionHint)
        {
            hints.add(positionHint);
            final Chain own = getEdgeLayout(n);
            for (Edge e = n.firstOutEdge(); e != null; e = e.nextOutEdge())
            {
                final Chain child = getNodeLayout(e.target());
                // Shifts the child chain so its left side matches own's and its top sits 10 below
                // own's current bottom. Because own grows with each add, later children stack
                // under earlier ones.
                child.move(own.getMinX() - child.getMinX(), own.getMaxY() + 10 - child.getMinY());
                own.add(child);
            }
            return own;
        }
    }

    @Test
    void subclassSeesChildLayoutsAndTheFlagsItComputed()
    {
        final LayoutGraph g = new LayoutGraph();
        final Node2 r = g.createNode(), a = g.createNode(), b = g.createNode(), c = g.createNode();
        g.createEdge(r, a);
        g.createEdge(a, b);
        g.createEdge(r, c);
        g.setLocation(c, 200, 300);
        final Stacker placer = new Stacker();

        new Router(placer).doLayout(g);

        // post order b, a, c, r; b and c are leaves
        assertEquals(List.of(NodeLayouter.TOP_ALIGNED, NodeLayouter.NORMAL, NodeLayouter.TOP_ALIGNED, NodeLayouter.NORMAL), placer.hints);
        // c started at (200, 300) yet ends left-aligned with r.
        assertEquals(g.getX(r), g.getX(c), 1e-9);
        // Each step down is 40: a node height of 30 plus the 10 gap. c lands under b because a's
        // chain, which holds b, was added to r's chain before c's.
        assertEquals(g.getY(r) + 40, g.getY(a), 1e-9);
        assertEquals(g.getY(a) + 40, g.getY(b), 1e-9);
        assertEquals(g.getY(b) + 40, g.getY(c), 1e-9);
    }

    @Test
    void representativeFitsTheMarginBoxOfTheNodes()
    {
        final LayoutGraph g = new LayoutGraph();
        final Node2 r = g.createNode(), a = g.createNode(), rep = g.createNode();
        g.createEdge(r, a);
        g.setLocation(a, 10, 20);
        g.setSize(a, 30, 40);
        final EdgeSet margins = g.createNodeMap();
        // The margins read as top 2, left 5, bottom 4, right 3, as the expected box below shows.
        margins.set(a, new NodeMargins(2, 5, 4, 3));
        g.addDataProvider(NodeMargins.DATA_KEY, margins);
        final NodeList2 nodes = new NodeList2();
        nodes.add(a);
        // A minimal placer: it assigns no positions, returns a chain of the node itself and gives
        // no router.
        final NodeLayouter own = new NodeLayouter()
        {
            public void assignPositions(final Node2 node, final EdgeListMap map)
            {
            }

            public Chain layout(final DataProvider edges, final DataProvider chains, final LayoutGraph graph, final Node2 node, final byte hint)
            {
                return new Chain(graph, node);
            }

            public RouterResult createRouter(final Router router, final LayoutGraph graph, final Node2 node)
            {
                return null;
            }
        };

        // rep is sized around the nodes in the list, here only a, expanded by a's margins.
        new RecursiveNodeLayouter(own, rep, nodes, null, g.createNodeMap(), null).layout(null, null, g, r, NodeLayouter.NORMAL);

        // a spans 10..40 and 20..60; with its margins 5..43 and 18..64
        assertEquals(List.of(5d, 18d, 38d, 46d), List.of(g.getX(rep), g.getY(rep), g.getWidth(rep), g.getHeight(rep)));
    }
}
