/*
 * Tests partition-grid placement, where each node is tied to one cell of a shared Grid through a
 * Flag. HierarchyLayout is expected to lay out every cell on its own, size columns and rows to
 * their content and stack them from 0. LayoutApplier alone must fit rows and columns around nodes
 * already placed and move nodes into their cells. With its second argument true, it must also push
 * flagged nodes back into cells they lie wholly outside.
 */
package app.layout.hierarchy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.EdgeSet;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.layout.node.Router;
import app.util.Factories;
import layout.LayoutGraph;
import layout.cage.HierarchicLayouter;
import layout.grid.Column;
import layout.grid.Flag;
import layout.grid.Grid;
import layout.grid.Row;
import org.junit.jupiter.api.Test;

/** Partition-grid layout by HierarchyLayout and LayoutApplier on a 2 by 2 grid of 30 by 30 nodes. */
class HierarchyLayoutTest
{
    private final LayoutGraph g = new LayoutGraph();
    private final Grid grid = new Grid(2, 2);
    /**
     * Maps each node to the Flag naming its row and column; filled by node and read back by
     * assertInCell.
     */
    private final EdgeSet cells = Factories.createNodeMap();

    HierarchyLayoutTest()
    {
        // JUnit builds a new instance for each test, so every test starts with a fresh graph, grid
        // and cell map registered under these keys.
        g.addDataProvider(Grid.KEY, grid);
        g.addDataProvider(Grid.nodeCellKey, cells);
    }

    private Node2 node(final int row, final int col, final double x, final double y)
    {
        final Node2 n = g.createNode();
        g.setLocation(n, x, y);
        cells.set(n, new Flag(grid.getRow(row), grid.getColumn(col)));
        return n;
    }

    /**
     * Checks, with a 1e-9 tolerance, that the node's box lies within its column's offset to offset
     * plus width and its row's offset to offset plus height.
     */
    private void assertInCell(final Node2 n)
    {
        final Flag f = (Flag) cells.get(n);
        final Column c = f.getColumn();
        final Row r = f.getRow();
        assertTrue(g.getX(n) >= c.getOffset() - 1e-9 && g.getX(n) + g.getWidth(n) <= c.getOffset() + c.getWidth() + 1e-9, "x of " + n);
        assertTrue(g.getY(n) >= r.getOffset() - 1e-9 && g.getY(n) + g.getHeight(n) <= r.getOffset() + r.getHeight() + 1e-9, "y of " + n);
    }

    @Test
    void eachCellLaidOutAloneThenRowsAndColumnsSizedAndNodesPutInTheirCells()
    {
        // n01a and n01b both start at (0, 0) in cell (0, 1), so the layout has to separate them.
        final Node2 n00 = node(0, 0, 0, 0), n01a = node(0, 1, 0, 0), n01b = node(0, 1, 0, 0);
        // n10 starts far away at (500, 500) and is expected to end at its cell's corner, (0, 30).
        final Node2 n10 = node(1, 0, 500, 500), n11 = node(1, 1, 0, 0);
        g.setSize(n11, 30, 60);

        // the core places the nodes of one cell in a row, 20 apart
        new HierarchyLayout(new Router()).doLayout(g);

        // column 1 holds two nodes side by side: 30 + 20 + 30; row 1 the 60 high node
        assertEquals(30, grid.getColumn(0).getWidth(), 1e-9);
        assertEquals(80, grid.getColumn(1).getWidth(), 1e-9);
        // Column 1's offset equals column 0's width, 30, so the columns are stacked from 0 with no
        // gap.
        assertEquals(30, grid.getColumn(1).getOffset(), 1e-9);
        assertEquals(30, grid.getRow(0).getHeight(), 1e-9);
        assertEquals(60, grid.getRow(1).getHeight(), 1e-9);
        assertEquals(30, grid.getRow(1).getOffset(), 1e-9);
        // each cell's content starts at its cell's corner
        assertEquals(0, g.getX(n00), 1e-9);
        assertEquals(30, Math.min(g.getX(n01a), g.getX(n01b)), 1e-9);
        // The distance between the two left edges minus one node width, 30, gives the 20 gap.
        assertEquals(20, Math.abs(g.getX(n01a) - g.getX(n01b)) - 30, 1e-9);
        assertEquals(0, g.getY(n01a), 1e-9);
        assertEquals(0, g.getX(n10), 1e-9);
        assertEquals(30, g.getY(n10), 1e-9);
        assertEquals(30, g.getX(n11), 1e-9);
        assertEquals(30, g.getY(n11), 1e-9);
    }

    @Test
    void applierFitsRowsAndColumnsAroundNodesInGridOrder()
    {
        node(0, 0, 0, 0);
        // Each node lies right of or below the nodes of earlier columns and rows, so the cells can
        // be fitted around the existing positions.
        node(0, 1, 100, 10);
        node(1, 0, 20, 80);
        node(1, 1, 140, 100);

        LayoutApplier.applyLayout(g, false, null, null);

        for (NodeCursor nc = g.nodes(); nc.ok(); nc.next())
        {
            assertInCell(nc.node());
        }
        // column 1 starts where column 0 ends, and so do the rows
        assertEquals(grid.getColumn(0).getOffset() + grid.getColumn(0).getWidth(), grid.getColumn(1).getOffset(), 1e-9);
        assertEquals(grid.getRow(0).getOffset() + grid.getRow(0).getHeight(), grid.getRow(1).getOffset(), 1e-9);
    }

    @Test
    void applierFitsRowsAndColumnsAroundNodesLeftOfAndAboveTheOrigin()
    {
        node(0, 0, -100, -60);
        node(0, 1, 0, -60);
        node(1, 0, -90, 0);
        node(1, 1, 10, 0);

        LayoutApplier.applyLayout(g, false, null, null);

        for (NodeCursor nc = g.nodes(); nc.ok(); nc.next())
        {
            assertInCell(nc.node());
        }
    }

    @Test
    void applierMovesNodesOutOfGridOrderToTheCentersOfTheirCells()
    {
        // a is leftmost yet sits in column 1, while b is in column 0 but further right, so the
        // positions contradict the grid order.
        final Node2 a = node(0, 1, 0, 200);
        final Node2 b = node(0, 0, 200, 200);
        final Node2 c = node(1, 0, 200, 0);

        LayoutApplier.applyLayout(g, false, null, null);

        // columns and rows sized to their content, stacked from 0
        assertEquals(30, grid.getColumn(0).getWidth(), 1e-9);
        assertEquals(30, grid.getColumn(1).getOffset(), 1e-9);
        assertEquals(30, grid.getRow(1).getOffset(), 1e-9);
        // Column 1 spans 30 to 60 and row 0 spans 0 to 30, so a's center is (45, 15).
        assertEquals(45, g.getCenterX(a), 1e-9);
        assertEquals(15, g.getCenterY(a), 1e-9);
        assertEquals(15, g.getCenterX(b), 1e-9);
        assertEquals(15, g.getCenterX(c), 1e-9);
        assertEquals(45, g.getCenterY(c), 1e-9);
        assertInCell(a);
        assertInCell(b);
        assertInCell(c);
    }

    @Test
    void alignedApplierMovesFlaggedNodesWhollyOutsideTheirCellsBackInside()
    {
        grid.getColumn(0).setWidth(100);
        grid.getColumn(1).setOffset(100);
        grid.getColumn(1).setWidth(100);
        grid.getRow(0).setHeight(100);
        // a spans x 150 to 180, wholly right of column 0's 0 to 100; b spans 20 to 50, wholly left
        // of column 1's 100 to 200.
        final Node2 a = node(0, 0, 150, 10);
        final Node2 b = node(0, 1, 20, 10);
        final EdgeSet levels = Factories.createNodeMap();
        levels.setBool(a, true);
        levels.setBool(b, true);
        g.addDataProvider(HierarchicLayouter.LEVEL_KEY, levels);

        LayoutApplier.applyLayout(g, true, null, null);

        // pushed against the side of the cell each one crosses, its y kept
        assertEquals(70, g.getX(a), 1e-9);
        assertEquals(100, g.getX(b), 1e-9);
        assertEquals(10, g.getY(a), 1e-9);
        assertInCell(a);
        assertInCell(b);
    }
}
