package layout;

import app.geom.Bounds;
import app.geom.BoundsHolder;
import app.geom.NodeBounds;
import app.geom.OrientedBox;
import app.geom.Point;
import app.graph.BoolMap;
import app.graph.Edge;
import app.graph.Node2;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class LabelPlacerTest {
    /** Edge label model: the label center at fraction t (0, 0.5 or 1) of the line between the node centers. */
    static final Bender ALONG = new Bender() {
        public Object getParameter(OrientedBox box, Painter edge, Rect s, Rect t) {
            Point c = box.getCenter();
            double f = (c.x - s.getCenterX()) / (t.getCenterX() - s.getCenterX());
            return Math.round(Math.max(0, Math.min(1, f)) * 2) / 2.0;
        }

        public OrientedBox getGeometry(NodeBounds size, Painter edge, Rect s, Rect t, Object param) {
            double f = (Double) param;
            double x = s.getCenterX() + f * (t.getCenterX() - s.getCenterX());
            double y = s.getCenterY() + f * (t.getCenterY() - s.getCenterY());
            return new OrientedBox(new Point(x - size.width / 2, y + size.height / 2), size);
        }

        public Object getUserObject() { return 0.5; }
    };

    static class EdgeLabel implements Placeable {
        Object value = 1.0;
        final BoundsHolder layout = new BoundsHolder(new Bounds(0, 0, 20, 10));

        public Bender getNode() { return ALONG; }
        public Object getValue() { return value; }
        public void setValue(Object v) { value = v; }
        public BoundsHolder getLayout() { return layout; }
        public Object getShape() { return null; }
    }

    @Test
    void edgeLabelPlacedAtAModelCandidate() {
        LayoutGraph g = new LayoutGraph();
        Node2 a = g.createNode(), b = g.createNode();
        g.setLocation(b, 200, 0);
        Edge e = g.createEdge(a, b);
        EdgeLabel label = new EdgeLabel();
        g.setEdgePorts(e, new Placeable[] {label});
        StyleSpec spec = new StyleSpec(new OrientedBox(new Point(40, 70), new NodeBounds(20, 10)));
        BoolMap specs = g.createEdgeMap();
        specs.set(e, new StyleSpec[] {spec});
        g.addDataProvider(EdgeKeys.LABEL_KEY, specs);

        new LabelPlacer().doLayout(g);
        assertEquals(0.5, label.getValue());
        assertEquals(new Point(115, 15), spec.getBox().getCenter());
    }

    @Test
    void noLabelDataIsAnError() {
        LayoutGraph g = new LayoutGraph();
        assertThrows(IllegalStateException.class, () -> new LabelPlacer().doLayout(g));
    }

    @Test
    void nodeLabelModelGivesCandidatesAndNearestPosition() {
        Rect node = new LabelBox(0, 0, 100, 50);
        NodeLabelModel model = new NodeLabelModel(NodeLabelModel.NORTH | NodeLabelModel.CENTER | NodeLabelModel.WEST);
        SimplePort label = new SimplePort();
        label.setBox(new OrientedBox(new Point(0, 10), new NodeBounds(30, 10)));
        assertEquals(3, model.getPlacementCandidates(label, node).size());
        OrientedBox north = model.getGeometry(new NodeBounds(30, 10), node, NodeLabelModel.NORTH);
        assertEquals(new Point(35, -4), north.getAnchor());
        OrientedBox leftOfNode = new OrientedBox(new Point(-40, 32), new NodeBounds(30, 10));
        assertEquals(NodeLabelModel.WEST, model.getParameter(leftOfNode, node));
    }
}
