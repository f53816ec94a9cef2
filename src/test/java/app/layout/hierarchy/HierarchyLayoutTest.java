package app.layout.hierarchy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.graph.EdgeSet;
import app.graph.Node2;
import app.layout.node.Router;
import app.util.Factories;
import layout.LayoutGraph;
import layout.grid.Flag;
import layout.grid.Grid;
import org.junit.jupiter.api.Test;

class HierarchyLayoutTest
{
    @Test
    void eachCellLaidOutAloneThenRowsAndColumnsSizedAndNodesPutInTheirCells()
    {
        final LayoutGraph g = new LayoutGraph();
        final Grid grid = new Grid(2, 2);
        g.addDataProvider(Grid.KEY, grid);
        final EdgeSet cells = Factories.createNodeMap();
        g.addDataProvider(Grid.nodeCellKey, cells);
        final Node2 n00 = g.createNode(), n01a = g.createNode(), n01b = g.createNode(), n10 = g.createNode();
        final Node2 n11 = g.createNode();
        cells.set(n00, new Flag(grid.getRow(0), grid.getColumn(0)));
        cells.set(n01a, new Flag(grid.getRow(0), grid.getColumn(1)));
        cells.set(n01b, new Flag(grid.getRow(0), grid.getColumn(1)));
        cells.set(n10, new Flag(grid.getRow(1), grid.getColumn(0)));
        cells.set(n11, new Flag(grid.getRow(1), grid.getColumn(1)));
        g.setSize(n11, 30, 60);
        g.setLocation(n10, 500, 500);

        // the core places the nodes of one cell in a row, 20 apart
        new HierarchyLayout(new Router()).doLayout(g);

        // column 1 holds two nodes side by side: 30 + 20 + 30; row 1 the 60 high node
        assertEquals(30, grid.getColumn(0).getWidth(), 1e-9);
        assertEquals(80, grid.getColumn(1).getWidth(), 1e-9);
        assertEquals(30, grid.getColumn(1).getOffset(), 1e-9);
        assertEquals(30, grid.getRow(0).getHeight(), 1e-9);
        assertEquals(60, grid.getRow(1).getHeight(), 1e-9);
        assertEquals(30, grid.getRow(1).getOffset(), 1e-9);
        // each cell's content starts at its cell's corner
        assertEquals(0, g.getX(n00), 1e-9);
        assertEquals(30, Math.min(g.getX(n01a), g.getX(n01b)), 1e-9);
        assertEquals(20, Math.abs(g.getX(n01a) - g.getX(n01b)) - 30, 1e-9);
        assertEquals(0, g.getY(n01a), 1e-9);
        assertEquals(0, g.getX(n10), 1e-9);
        assertEquals(30, g.getY(n10), 1e-9);
        assertEquals(30, g.getX(n11), 1e-9);
        assertEquals(30, g.getY(n11), 1e-9);
    }
}
