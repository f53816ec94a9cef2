/*
 * Runs GridLayout around a core layouter that records what it sees. This shows that the core gets
 * a larger graph during its run and that the caller's node and edge counts return afterwards. It
 * also checks that every node ends inside the row and column its Flag names, and that an edge
 * between cells gets one orthogonal bend. A second case adds grouping and table flags and checks
 * which nodes the core sees. Rows and columns are sized by offset and width on a Grid registered
 * under Grid.KEY, and cell assignments are registered under Grid.FLAG_KEY.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeSet;
import app.graph.Node2;
import layout.LayoutGraph;
import layout.Layouter;
import layout.grid.Column;
import layout.grid.Flag;
import layout.grid.Grid;
import layout.grid.Row;
import layout.grid.TableFlag;
import org.junit.jupiter.api.Test;

class GridLayoutTest {

    /** The table is fenced by dummy nodes during the core run; nodes stay in their cells. */
    @Test
    void nodesStayInTheirGridCells() {
        LayoutGraph g = new LayoutGraph();
        // One row and two columns; column 0 spans 0 to 100, column 1 spans 100 to 200, and the row
        // is 80 high.
        Grid grid = new Grid(1, 2);
        grid.getColumn(0).setWidth(100);
        grid.getColumn(1).setOffset(100);
        grid.getColumn(1).setWidth(100);
        grid.getRow(0).setHeight(80);
        g.addDataProvider(Grid.KEY, grid);
        Node2 a = g.createNode();
        Node2 b = g.createNode();
        g.setLocation(a, 20, 10);
        g.setLocation(b, 150, 40);
        Edge ab = g.createEdge(a, b);
        // The node map holds each node's Flag, the row and column cell it must stay in.
        EdgeSet cells = g.createNodeMap();
        cells.set(a, new Flag(grid.getRow(0), grid.getColumn(0)));
        cells.set(b, new Flag(grid.getRow(0), grid.getColumn(1)));
        g.addDataProvider(Grid.FLAG_KEY, cells);
        // The core copies the node and edge counts of the graph it is handed into this array.
        final int[] seen = new int[2];
        Layouter core = new Layouter() {
            public boolean canLayout(LayoutGraph graph) { return true; }
            public void doLayout(LayoutGraph graph) {
                seen[0] = graph.nodeCount();
                seen[1] = graph.edgeCount();
            }
        };

        // The core is wrapped in a LayoutContext, which routes the edges after the core runs.
        new GridLayout(new LayoutContext(core)).doLayout(g);

        // The core sees more nodes and edges than the caller's two nodes and one edge.
        assertTrue(seen[0] > 2 + 4); // fences and corner nodes
        assertTrue(seen[1] > 1);
        // After the run the counts are back to two nodes and one edge.
        assertEquals(2, g.nodeCount());
        assertEquals(1, g.edgeCount());
        for (Node2 n : new Node2[] {a, b}) {
            Column c = ((Flag) cells.get(n)).getColumn();
            Row r = ((Flag) cells.get(n)).getRow();
            // Each node's x span lies within its column's position plus width, and its y span
            // within its row's.
            assertTrue(g.getX(n) >= c.getPosition() && g.getX(n) + g.getWidth(n) <= c.getPosition() + c.getWidth());
            assertTrue(g.getY(n) >= r.getPosition() && g.getY(n) + g.getHeight(n) <= r.getPosition() + r.getHeight());
        }
        Point bend = g.getEdgeLayout(ab).get(0);
        // With 30 by 30 nodes the centres are (35,25) and (165,55). Either L-shaped route has its
        // one bend at a corner shared by the two centres.
        assertTrue(bend.equals(new Point(165, 25)) || bend.equals(new Point(35, 55)));
    }

    /** In a grouped graph the cell ids hide nothing: only the node whose table flag is set sits out the core run. */
    @Test
    void groupedGraphHidesOnlyFlaggedNodes() {
        LayoutGraph g = new LayoutGraph();
        // Two rows and three columns, each column 100 wide at offsets 0, 100 and 200, and each row
        // 100 high at 0 and 100.
        Grid grid = new Grid(2, 3);
        for (int i = 0; i < 3; i++) {
            grid.getColumn(i).setOffset(100 * i);
            grid.getColumn(i).setWidth(100);
        }
        grid.getRow(1).setOffset(100);
        grid.getRow(0).setHeight(100);
        grid.getRow(1).setHeight(100);
        g.addDataProvider(Grid.KEY, grid);
        Node2 a = g.createNode(), b = g.createNode(), group = g.createNode(), c = g.createNode();
        g.setLocation(a, 20, 20);
        g.setLocation(b, 220, 20);
        g.setLocation(group, 110, 110);
        g.setSize(group, 80, 80);
        g.setLocation(c, 130, 130);
        g.createEdge(a, b);
        Edge ac = g.createEdge(a, c);
        EdgeSet cells = g.createNodeMap();
        cells.set(a, new Flag(grid.getRow(0), grid.getColumn(0)));
        cells.set(b, new Flag(grid.getRow(0), grid.getColumn(2)));
        cells.set(group, new Flag(grid.getRow(1), grid.getColumn(1)));
        cells.set(c, new Flag(grid.getRow(1), grid.getColumn(1)));
        g.addDataProvider(Grid.FLAG_KEY, cells);
        // group and c share cell (1,1); the shared helper makes c a child of group.
        GroupNodeRouterStageTest.group(g, group, c);
        EdgeSet flags = g.createNodeMap();
        // The table flag is true only for group; a's flag is false and keeps a in the core run.
        flags.set(group, new TableFlag(true));
        flags.set(a, new TableFlag(false));
        g.addDataProvider(Grid.TABLE_FLAG_KEY, flags);
        final boolean[] seen = new boolean[2];
        Layouter core = new Layouter() {
            public boolean canLayout(LayoutGraph graph) { return true; }
            public void doLayout(LayoutGraph graph) {
                seen[0] = graph.contains(a) && graph.contains(b) && graph.contains(c);
                seen[1] = graph.contains(group);
            }
        };

        new GridLayout(new LayoutContext(core)).doLayout(g);

        // a, b and c reach the core even though c sits inside a group.
        assertTrue(seen[0], "cell nodes seen by the core");
        assertFalse(seen[1], "flagged node hidden");
        // The flagged node is back in the graph after the run.
        assertTrue(g.contains(group));
        Point bend = g.getEdgeLayout(ac).get(0);
        // a's centre is (35,35) and c's is (145,145), so the single bend lies at one of the two
        // corners (145,35) or (35,145).
        assertTrue(bend.equals(new Point(145, 35)) || bend.equals(new Point(35, 145)), "routed");
    }
}
