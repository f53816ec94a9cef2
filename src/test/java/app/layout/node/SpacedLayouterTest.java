package app.layout.node;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.geom.Point;
import app.graph.Edge;
import app.graph.Node2;
import java.util.List;
import layout.LayoutGraph;
import org.junit.jupiter.api.Test;

class SpacedLayouterTest
{
    @Test
    void childrenSideBySideWithSpacingParentAboveByMargin()
    {
        final LayoutGraph g = new LayoutGraph();
        final Node2 r = g.createNode(), a = g.createNode(), b = g.createNode(), c = g.createNode(), d = g.createNode();
        g.createEdge(r, a);
        final Edge rb = g.createEdge(r, b);
        g.createEdge(a, c);
        g.createEdge(a, d);
        g.setLocation(b, 100, 0);
        g.setLocation(d, 50, 0);
        final SpacedLayouter placer = new SpacedLayouter();
        placer.setSpacing(10);
        placer.setMargin(20);

        new Router(placer).doLayout(g);

        // leaves c, d: same row, 10 apart; a centered above them, 20 higher
        assertEquals(g.getY(c), g.getY(d), 1e-9);
        assertEquals(10, g.getX(d) - (g.getX(c) + 30), 1e-9);
        assertEquals(20, g.getY(c) - (g.getY(a) + 30), 1e-9);
        assertEquals((g.getCenterX(c) + g.getCenterX(d)) / 2, g.getCenterX(a), 1e-9);
        // a and b are siblings with roots on one row; b keeps 10 from what lies in its band
        // (grown by the spacing): the vertical edge run into d, which starts 10 above d
        assertEquals(g.getY(a), g.getY(b), 1e-9);
        assertEquals(10, g.getX(b) - g.getCenterX(d), 1e-9);
        assertEquals(20, g.getY(a) - (g.getY(r) + 30), 1e-9);
        // the edge to b runs down from r to the line halfway between r and b, across, and down to b
        final double middle = g.getY(b) - 10;
        assertEquals(List.of(new Point(g.getCenterX(r), middle), new Point(g.getCenterX(b), middle)), g.getEdgeLayout(rb));
    }
}
