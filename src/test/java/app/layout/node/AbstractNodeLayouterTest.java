package app.layout.node;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.graph.Edge;
import app.graph.Node2;
import java.util.ArrayList;
import java.util.List;
import layout.LayoutGraph;
import org.junit.jupiter.api.Test;

class AbstractNodeLayouterTest
{
    /** Stacks the child subtrees below the node, 10 apart, left-aligned; leaves are flagged TOP_ALIGNED. */
    static final class Stacker extends AbstractNodeLayouter
    {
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
        assertEquals(g.getX(r), g.getX(c), 1e-9);
        assertEquals(g.getY(r) + 40, g.getY(a), 1e-9);
        assertEquals(g.getY(a) + 40, g.getY(b), 1e-9);
        assertEquals(g.getY(b) + 40, g.getY(c), 1e-9);
    }
}
