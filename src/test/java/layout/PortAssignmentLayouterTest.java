/*
 * Checks that PortAssignmentLayouter keeps labels in step with the core. A node label keeps its
 * model parameter and its offset from the moved node, and an edge label takes the box LabelPlacer
 * chose. The label data registered for the core is removed after the run, also when the core
 * throws.
 */
package layout;

import app.geom.Bounds;
import app.graph.Edge;
import app.graph.Node2;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class PortAssignmentLayouterTest {
    @Test
    void nodeLabelKeepsItsPlaceRelativeToTheMovedNode() {
        LayoutGraph g = new LayoutGraph();
        final Node2 n = g.createNode();
        Integer north = NodeLabelModel.NORTH;
        // The label sits at (5, -14) relative to the node at the origin, in the NORTH position it
        // keeps.
        NodeSpec label = new NodeSpec(new NodeLabelModel(NodeLabelModel.NORTH | NodeLabelModel.SOUTH), north,
                new Bounds(5, -14, 20, 10), n);
        g.setNodePorts(n, new Port[] {label});
        PortAssignmentLayouter pal = new PortAssignmentLayouter();
        pal.setLayouter(new Layouter() {
            public boolean canLayout(LayoutGraph graph) { return true; }

            public void doLayout(LayoutGraph graph) { graph.setLocation(n, 200, 100); }
        });
        pal.setBendsEnabled(true);
        pal.setLabelsEnabled(true);
        pal.setSnapPorts(true);
        pal.doLayout(g);
        assertEquals(north, label.getValue());
        Bounds b = label.getBounds();
        // The node moved by (200, 100), and so did the label: 5 + 200 and -14 + 100.
        assertEquals(205, b.x, 1e-9);
        assertEquals(86, b.y, 1e-9);
        // The node label data is removed once the run ends.
        assertNull(g.getDataProvider(EdgeKeys.NODE_SPECS_KEY));
    }

    /** The label placer writes absolute label boxes into the stored data, which are applied as they are. */
    @Test
    void edgeLabelTakesThePlaceTheLabelPlacerChose() {
        LayoutGraph g = new LayoutGraph();
        Node2 a = g.createNode(), b = g.createNode();
        g.setLocation(a, 300, 0);
        g.setLocation(b, 500, 0);
        g.setSize(a, 60, 40);
        g.setSize(b, 60, 40);
        Edge e = g.createEdge(a, b);
        LabelPlacerTest.EdgeLabel label = new LabelPlacerTest.EdgeLabel();
        g.setEdgePorts(e, new Placeable[] {label});
        PortAssignmentLayouter pal = new PortAssignmentLayouter();
        pal.setLayouter(new LabelPlacer());
        pal.doLayout(g);
        // mid-edge is the placer's only free candidate
        assertEquals(0.5, label.getValue());
        // Centers (330, 20) and (530, 20) put the midpoint at 430; subtracting half the label's
        // width of 20 gives x 420.
        assertEquals(420, label.getLayout().getBounds().x, 1e-9);
    }

    @Test
    void storedLabelDataIsRemovedWhenTheCoreFails() {
        LayoutGraph g = new LayoutGraph();
        Node2 a = g.createNode(), b = g.createNode();
        g.createEdge(a, b);
        PortAssignmentLayouter pal = new PortAssignmentLayouter();
        pal.setLayouter(new Layouter() {
            public boolean canLayout(LayoutGraph graph) { return true; }

            public void doLayout(LayoutGraph graph) { throw new IllegalStateException("core failed"); }
        });
        assertThrows(IllegalStateException.class, () -> pal.doLayout(g));
        // Removed even though the core threw.
        assertNull(g.getDataProvider(EdgeKeys.EDGE_SPECS_KEY));
    }
}
