package app.layout.hierarchy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.Edge;
import app.graph.GraphEvent;
import app.graph.Node2;
import app.layout.GraphModel;
import java.util.List;
import layout.LayoutGraph;
import org.junit.jupiter.api.Test;

class LayouterListenerTest
{
    private final LayoutGraph g = new LayoutGraph();
    private final Scheduler scheduler = new Scheduler(g);
    private final LayouterListener listener = new LayouterListener(scheduler, new GraphModel(g));

    private Node2 node(final double centerX)
    {
        final Node2 n = g.createNode();
        g.setLocation(n, centerX - 15, -15);
        scheduler.context().addNode(n);
        return n;
    }

    private Edge spring(final Node2 s, final Node2 t)
    {
        final Edge e = g.createEdge(s, t);
        scheduler.context().addEdge(new LayoutEdge((EdgeInfo) scheduler.model().edgeInfo(e)));
        return e;
    }

    @Test
    void edgeUpdateEventGivesTheNeighborsWeightAndTheNextStepMovesThem()
    {
        final Node2 a = node(0), b = node(60), c = node(200), d = node(300);
        spring(a, b);
        spring(b, c);
        final Edge cd = spring(c, d);

        listener.onGraphEvent(new GraphEvent(g, (byte) 5, cd));
        assertTrue(scheduler.context().isDirty());
        final List events = scheduler.step();

        // the edge left the graph; b, the only neighbor, got weight 0.5 and moved half the spring
        // force: 0.5 * (90/140 * 140 - 10/60 * 60) / 2 = 20 to the right; the others stayed
        assertFalse(g.contains(cd));
        assertEquals(1, events.size());
        final LayoutEvent event = (LayoutEvent) events.get(0);
        assertSame(b, event.node().getNode());
        assertEquals(60, event.startX(), 1e-9);
        assertEquals(80, event.endX(), 1e-9);
        assertEquals(80, scheduler.nodeOf(b).getX(), 1e-9);
        assertEquals(0.25, scheduler.nodeOf(b).weight(), 1e-9);
        assertEquals(0, scheduler.nodeOf(a).getX(), 1e-9);
        assertEquals(200, scheduler.nodeOf(c).getX(), 1e-9);
        assertFalse(scheduler.context().isDirty());
    }

    @Test
    void otherEventTypesAreIgnoredAndWeightsAreCappedAtOne()
    {
        final Node2 a = node(0), b = node(100);
        final Edge ab = spring(a, b);
        scheduler.step();
        listener.onGraphEvent(new GraphEvent(g, (byte) 4, ab));
        assertFalse(scheduler.context().isDirty());

        scheduler.context().setWeight(b, 0.7);
        listener.onGraphEvent(new GraphEvent(g, (byte) 0, a));
        scheduler.step();
        // 0.7 + 0.5 capped at 1, then halved by the step's damping
        assertEquals(0.5, scheduler.nodeOf(b).weight(), 1e-9);
    }

    @Test
    void graphEventsMakeAddedEdgesSpringsAndRemovedEdgesAndNodesStopActing()
    {
        final Node2 a = node(0), b = node(100), c = node(300);
        final Edge ab = spring(a, b);
        g.addGraphListener(listener);

        g.createEdge(b, c);
        scheduler.step();
        // a, b, c got weight 0.5 and move in turn; a 50 long spring pulls by 0.5 * (distance - 50),
        // times the weight: a by 25 / 2, b by (75 - 18.75) / 2, c by -(171.875 - 50) / 4
        assertEquals(12.5, scheduler.nodeOf(a).getX(), 1e-9);
        assertEquals(128.125, scheduler.nodeOf(b).getX(), 1e-9);
        assertEquals(269.53125, scheduler.nodeOf(c).getX(), 1e-9);

        g.removeEdge(ab);
        scheduler.step();
        // nothing pulls a now; c, b's neighbor, got 0.5 more weight (0.25 + 0.5, halved by the step)
        assertEquals(12.5, scheduler.nodeOf(a).getX(), 1e-9);
        assertEquals(0.375, scheduler.nodeOf(c).weight(), 1e-9);

        g.removeNode(c);
        final List events = scheduler.step();
        // c left the layout: no data of its own, events for a and b only
        assertNull(scheduler.nodeOf(c));
        assertEquals(2, events.size());
    }
}
