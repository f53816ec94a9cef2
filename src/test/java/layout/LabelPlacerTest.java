/*
 * Tests LabelPlacer and NodeLabelModel. LabelPlacer picks, for each edge label, a candidate from
 * the label's model that overlaps no node, and writes the chosen box into the StyleSpec registered
 * for the edge. When every candidate overlaps a node, it falls back to the model's default. ALONG
 * is a minimal edge label model along the line between the node centers, and EdgeLabel is a label
 * that uses it. The last test checks NodeLabelModel's candidates, geometry and parameter lookup.
 */
package layout;

import app.geom.Bounds;
import app.geom.BoundsHolder;
import app.geom.NodeBounds;
import app.geom.OrientedBox;
import app.geom.Point;
import app.graph.BoolMap;
import app.graph.Edge;
import app.graph.EdgeChain;
import app.graph.Node2;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class LabelPlacerTest {
    /**
     * Edge label model: the label center at fraction t (0, 0.5 or 1) of the line between the node
     * centers; default 0.
     */
    static final Bender ALONG = new Bender() {
        public Object getParameter(OrientedBox box, Painter edge, Rect s, Rect t) {
            Point c = box.getCenter();
            // The parameter comes from the box center's x position between the node centers: a
            // center at x 130 between centers 30 and 230 gives f = 0.5, which is then clamped to
            // [0, 1] and rounded to the nearest half.
            double f = (c.x - s.getCenterX()) / (t.getCenterX() - s.getCenterX());
            return Math.round(Math.max(0, Math.min(1, f)) * 2) / 2.0;
        }

        public OrientedBox getGeometry(NodeBounds size, Painter edge, Rect s, Rect t, Object param) {
            double f = (Double) param;
            double x = s.getCenterX() + f * (t.getCenterX() - s.getCenterX());
            double y = s.getCenterY() + f * (t.getCenterY() - s.getCenterY());
            // The anchor is the box's left, larger-y corner, so the box is centered on (x, y); for
            // nodes a and b of the first test and f = 0.5 that center is (130, 20).
            return new OrientedBox(new Point(x - size.width / 2, y + size.height / 2), size);
        }

        public EdgeChain getPlacementCandidates(Placeable label, Painter edge, Rect s, Rect t) {
            EdgeChain result = new EdgeChain();
            // One candidate per fraction, sized from the label's current layout.
            for (double f : new double[] {0, 0.5, 1}) {
                result.add(new LabelCandidate(getGeometry(label.getLayout().getSize(), edge, s, t, f), f, label, false));
            }
            return result;
        }

        // 0.0 is the default the placer falls back to when no candidate is free.
        public Object getUserObject() { return 0.0; }
    };

    static class EdgeLabel implements Placeable {
        /**
         * Starts at 1.0, so reading 0.5 after the run shows that the placer set it.
         */
        Object value = 1.0;
        final BoundsHolder layout = new BoundsHolder(new Bounds(0, 0, 20, 10));

        public Bender getNode() { return ALONG; }
        public Object getValue() { return value; }
        public void setValue(Object v) { value = v; }
        public BoundsHolder getLayout() { return layout; }
        public Object getShape() { return null; }
    }

    @Test
    void edgeLabelsPlacedAtModelCandidatesOffTheNodes() {
        LayoutGraph g = new LayoutGraph();
        Node2 a = g.createNode(), b = g.createNode(), c = g.createNode();
        // With 60x40 nodes at (0, 0), (200, 0) and (100, 150), the centers are (30, 20), (230, 20)
        // and (130, 170).
        g.setLocation(b, 200, 0);
        g.setLocation(c, 100, 150);
        for (Node2 n : new Node2[] {a, b, c}) {
            g.setSize(n, 60, 40);
        }
        // The edge map under LABEL_KEY gives each edge the StyleSpec array into which the placer
        // writes the chosen label boxes, one per label.
        BoolMap specs = g.createEdgeMap();
        g.addDataProvider(EdgeKeys.LABEL_KEY, specs);
        Node2[][] ends = {{a, b}, {b, c}, {a, c}};
        EdgeLabel[] labels = new EdgeLabel[3];
        StyleSpec[] boxes = new StyleSpec[3];
        for (int i = 0; i < 3; i++) {
            Edge e = g.createEdge(ends[i][0], ends[i][1]);
            labels[i] = new EdgeLabel();
            g.setEdgePorts(e, new Placeable[] {labels[i]});
            // The start box is at an arbitrary place; the asserts read the box the placer wrote.
            boxes[i] = new StyleSpec(new OrientedBox(new Point(40, 70), new NodeBounds(20, 10)));
            specs.set(e, new StyleSpec[] {boxes[i]});
        }

        new LabelPlacer().doLayout(g);
        // Parameter 0 puts the label on the source node, 1 on the target node: mid-edge is the free candidate.
        Point[] centers = {new Point(130, 20), new Point(180, 95), new Point(80, 95)};
        for (int i = 0; i < 3; i++) {
            assertEquals(0.5, labels[i].getValue());
            assertEquals(centers[i], boxes[i].getBox().getCenter());
        }
        // c in line behind b: each candidate of a->c overlaps a node, so it takes the default.
        g.setLocation(c, 400, 0);
        new LabelPlacer().doLayout(g);
        // Mid-edge is now (230, 20), b's center, and fraction 1 lies on c itself.
        assertEquals(0.0, labels[2].getValue());
        assertEquals(new Point(30, 20), boxes[2].getBox().getCenter());
    }

    @Test
    void noLabelDataIsAnError() {
        LayoutGraph g = new LayoutGraph();
        // With no LABEL_KEY provider, the placer throws instead of skipping the graph.
        assertThrows(IllegalStateException.class, () -> new LabelPlacer().doLayout(g));
    }

    @Test
    void nodeLabelModelGivesCandidatesAndNearestPosition() {
        Rect node = new LabelBox(0, 0, 100, 50);
        // The allowed positions are combined as bit flags.
        NodeLabelModel model = new NodeLabelModel(NodeLabelModel.NORTH | NodeLabelModel.CENTER | NodeLabelModel.WEST);
        SimplePort label = new SimplePort();
        label.setBox(new OrientedBox(new Point(0, 10), new NodeBounds(30, 10)));
        // One candidate per allowed position: three.
        assertEquals(3, model.getPlacementCandidates(label, node).size());
        OrientedBox north = model.getGeometry(new NodeBounds(30, 10), node, NodeLabelModel.NORTH);
        // North: x = 50 - 30/2 = 35, and the anchor's y of -4 puts the label's lower edge 4 above
        // the node's top.
        assertEquals(new Point(35, -4), north.getAnchor());
        OrientedBox leftOfNode = new OrientedBox(new Point(-40, 32), new NodeBounds(30, 10));
        // The box spans x -40 to -10 and y 22 to 32, left of the node, so the nearest allowed
        // position is WEST.
        assertEquals(NodeLabelModel.WEST, model.getParameter(leftOfNode, node));
    }
}
