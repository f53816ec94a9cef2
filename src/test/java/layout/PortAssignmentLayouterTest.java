package layout;

import app.geom.Bounds;
import app.graph.Node2;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class PortAssignmentLayouterTest {
    @Test
    void nodeLabelKeepsItsPlaceRelativeToTheMovedNode() {
        LayoutGraph g = new LayoutGraph();
        final Node2 n = g.createNode();
        Integer north = NodeLabelModel.NORTH;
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
        assertEquals(205, b.x, 1e-9);
        assertEquals(86, b.y, 1e-9);
        assertNull(g.getDataProvider(EdgeKeys.NODE_SPECS_KEY));
    }
}
