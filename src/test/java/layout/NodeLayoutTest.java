/*
 * Checks NodeLayout, which runs its core on a copy of the graph. layoutNode returns the result
 * without touching the input, and doLayout writes node moves, bends and edge label boxes back into
 * it. The core here moves every node by (10, 20), gives the edge one bend and moves the edge
 * label.
 */
package layout;

import app.geom.Bounds;
import app.geom.BoundsHolder;
import app.geom.NodeBounds;
import app.geom.OrientedBox;
import app.geom.Point;
import app.graph.Edge;
import app.graph.Node2;
import org.junit.jupiter.api.Test;

import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.*;

class NodeLayoutTest {
    @Test
    void copyResultReturnedOrWrittenBack() {
        LayoutGraph g = new LayoutGraph();
        Node2 a = g.createNode();
        Edge e = g.createEdge(a, g.createNode());
        final BoundsHolder labelLayout = new BoundsHolder(new Bounds(0, 0, 8, 4));
        // A label with only a layout holder, so the write-back goes through that holder.
        g.setEdgePorts(e, new Placeable[] {new Placeable() {
            public Bender getNode() { return null; }

            public Object getValue() { return null; }

            public void setValue(Object value) { }

            public BoundsHolder getLayout() { return labelLayout; }

            public Object getShape() { return null; }
        }});
        NodeLayout nl = new NodeLayout(new Layouter() {
            public boolean canLayout(LayoutGraph graph) { return true; }

            public void doLayout(LayoutGraph graph) {
                // The core must get a copy, not the input graph.
                assertNotSame(g, graph);
                for (Node2 n : graph.getNodeArray()) {
                    graph.translate(n, 10, 20);
                }
                Edge copy = graph.getEdgeArray()[0];
                graph.setBends(copy, Arrays.asList(new Point(5, 5)));
                // a core (e.g. PortAssignmentLayouter) moves an edge label through its layout
                graph.getEdgePorts(copy)[0].getLayout().setGeometry(new OrientedBox(new Point(40, 30), new NodeBounds(8, 4)));
            }
        });
        GraphLayout result = nl.layoutNode(g);
        // The result has a moved to x 10 while g still has it at 0.
        assertEquals(10, result.getNodeBox(a).getX());
        assertEquals(0, g.getX(a));
        nl.doLayout(g);
        assertEquals(10, g.getX(a));
        assertEquals(20, g.getY(a));
        assertEquals(Arrays.asList(new Point(5, 5)), g.bendsOf(e));
        Bounds label = labelLayout.getBounds();
        // The label's anchor (40, 30) is its larger-y corner, so the written bounds start at y 30
        // - 4 = 26.
        assertArrayEquals(new double[] {40, 26, 8, 4}, new double[] {label.x, label.y, label.width, label.height});
    }
}
