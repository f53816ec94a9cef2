package app.layout.hierarchy;

import app.geom.Bounds;
import app.geom.Point;
import app.graph.DataProvider;
import app.graph.EdgeChain;
import app.graph.EdgeSet;
import app.graph.NodeIterator;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList2;
import layout.LayoutBase;
import layout.LayoutGraph;
import layout.Layouter;
import layout.grid.Column;
import layout.grid.Flag;
import layout.grid.Grid;
import layout.grid.Row;
import layout.grid.Segment;
import app.layout.group.Hierarchy;
import app.util.Factories;
import app.util.NodeBatch;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Lays out the nodes cell by cell of a grid, then sizes and places the grid's rows and columns. */
public class HierarchyLayout extends LayoutBase {
  /** When true, nodes are assigned to the cell that contains their center. */
  private boolean expand = true;

  /**
   * Create a hierarchy layout based on provided layout strategy.
   *
   * @param layout layout engine run for the nodes of each cell.
   */
  public HierarchyLayout(final Layouter layout) {
    super(layout);
  }

  public boolean getExpand() {
    return expand;
  }

  public void setExpand(final boolean b) {
    expand=b;
  }

  @Override
  public boolean canLayout(final LayoutGraph graph) {
    final Layouter layout = getLayout();
    // The wrapped layout is dereferenced only after the null check short-circuits, so a missing
    // layout yields false rather than an exception.
    return getLayout() != null && layout.canLayout(graph);
  }

  /**
   * Create bounding box for a cell.
   *
   * @param col cell column
   * @param row cell row
   * @return bounds in a cell having given row and column
   */
  private static Bounds createBounds(final Column col, final Row row) {
    return new Bounds(col.getOffset(), row.getOffset(), col.getWidth(), row.getHeight());
  }

  /**
   * @param position coordinates
   * @param cells potential cells enclosing coordinate
   * @return the cell enclosing the coordinates
   */
  private static NodePosition findNodeEntry(
      final Point position, final Collection cells) {

    // Find a cell enclosing the position.
    for (final Object cellPosition : cells) {
      // The first cell whose bounds contain the position wins, so the order of the collection
      // decides overlaps. If none contains it, the first cell is used; an empty collection makes
      // next() throw NoSuchElementException.
      final Segment cell = (Segment) cellPosition;

      if (createBounds(cell.getColumn(), cell.getRow()).contains(position)) { return new NodePosition(cell); }
    }

    // Use first cell.
    return new NodePosition((Segment) cells.iterator().next());
  }

  /**
   * Check if point is within column's horizontal bounds.
   *
   * @param column column to check bounds
   * @param point point to verify if within bounds of column.
   * @return true if point is within column's bounds.
   */
  private static boolean isInColumn(final Column column, final Point point) {
    // The interval is half-open: with offset 10 and width 20, x from 10 up to but not including 30
    // is inside, and x = 30 belongs to the next column.
    return point.x >= column.getOffset() && point.x < (column.getOffset() + column.getWidth());
  }

  /**
   * Check if point is within row's vertical bounds.
   *
   * @param row row to check bounds
   * @param point point to verify if within bounds of row.
   * @return true if point is within row's vertical bounds.
   */
  private static boolean isInRow(final Row row, final Point point) {
    return point.y >= row.getOffset() && point.y < (row.getOffset() + row.getHeight());
  }

  /**
   * Find column and row of the grid containing the point; the first column and row are used otherwise.
   *
   * @param point point to locate
   * @param grid grid whose columns and rows are searched
   * @return column and row containing the point.
   */
  private static NodePosition locateCell(
      final Point point, final Grid grid) {
    // This falls back to column 0 when no column contains the point, so the grid must hold at
    // least one column.
    Column targetCol = grid.getColumn(0);
    for (final NodeIterator cols = grid.getColumns().cursor(); cols.valid(); cols.next()) {
      final Column col = (Column) cols.current();
      if (isInColumn(col, point)) {
        targetCol = col;
        break;
      }
    }

    // This falls back to row 0 when no row contains the point, so the grid must hold at least one
    // row.
    Row targetRow = grid.getRow(0);
    for (final NodeIterator _rows = grid.getRows().cursor(); _rows.valid(); _rows.next()) {
      final Row row = (Row) _rows.current();
      if (isInRow(row, point)) {
        targetRow = row;
        break;
      }
    }

    return new NodePosition(targetCol, targetRow);
  }

  /**
   * Find cell containing the node.
   *
   * @param node node
   * @param graph graph
   * @param grid grid cells containing the node
   * @param parents grouping hierarchy of the graph
   * @return cell containing the node
   */
  private NodePosition resolvePosition(
      final Node2 node, final LayoutGraph graph, final Grid grid, final Hierarchy parents) {
    final DataProvider cages = graph.getDataProvider(Grid.nodeCellKey);

    // Resolve node location
    if (parents.isGroupNode(node)) {
      final NodeList2 parentPath = parents.getChildren(node);
      if (!parentPath.isEmpty()) {
        // A group node takes the cell of its first child when that child has cell data; otherwise
        // it falls through to its own data.
        final Node2 parent = parentPath.firstNode();

        if (cages.get(parent) != null) {
          final Flag parentCage = (Flag) cages.get(parent);

          return new NodePosition(parentCage.getColumn(), parentCage.getRow());
        }
      }
    }
    final Flag positionData = (Flag) cages.get(node);

    // Is node cage ?
    if (positionData != null) {
      // With expand set, a multi-cell node is put in the covered cell that holds its center;
      // otherwise its own column and row are used.
      if (expand && positionData.isMultiCell()) return findNodeEntry(graph.getCenter(node), positionData.getCells());
      else return new NodePosition(positionData.getColumn(), positionData.getRow());

    } else { // A node cage child or node without cage assignment.

      if (expand) {

        // A node without cell data goes to the cell under its center when expand is set, else
        // always to column 0, row 0.
        return locateCell(graph.getCenter(node), grid);

      } else {
        return new NodePosition(grid.getColumn(0), grid.getRow(0));
      }
    }
  }

  /**
   * Execute layout algorithm.
   *
   * @param graph input graph
   */
  public void doLayout(final LayoutGraph graph) {
    final Grid grid = Grid.getGrid(graph);

    // Check if cages are installed:
    if (grid == null) {
      // Without a grid the wrapped layout runs once over the whole graph.
      doLayoutCore(graph);

      return;
    }

    // Find node cells and parents:
    final EdgeSet cages = Factories.createNodeMap();
    final Set cagePositions = new HashSet();
    final EdgeChain cagePositionsList = new EdgeChain();
    final Hierarchy parents = new Hierarchy(graph);
    // Only top-level nodes are resolved; descendants of a group node inherit its cell further
    // down.
    for (final NodeCursor nodes = parents.getChildren(parents.getRoot()).nodes(); nodes.valid(); nodes.next()) {
      final Node2 node = nodes.node();
      final NodePosition nodeCage = resolvePosition(node, graph, grid, parents);
      cages.set(node, nodeCage);

      // Keep unique cells
      if (cagePositions.add(nodeCage)) {
        cagePositionsList.add(nodeCage);
      }

      // Map children to parent cell:
      if (parents.isGroupNode(node)) {
        final NodeCursor it = parents.getDescendants(node).nodes();
        while (it.valid()) {
          cages.set(it.node(), nodeCage);
          it.next();
        }
      }
    }
    parents.dispose();

    // Create node matrix:
    final NodeBatch clear = new NodeBatch(graph, cages);
    final Map resolvedCageSizes = new HashMap();
    for (final NodeIterator cells = cagePositionsList.cursor(); cells.valid(); cells.next()) {
      final NodePosition cageData = (NodePosition) cells.current();

      // Each cell gets its own core run, and its NodeCell is taken right after that run, before
      // the next cell is activated.
      clear.activate(cageData);

      doLayoutCore(graph);

      resolvedCageSizes.put(cageData, new NodeCell(cageData, graph));
    }
    // The batch is restored once, after every cell has been laid out and measured.
    clear.restoreAll();

    // Gather pre-allocated sizes:
    final double[] colWidths = new double[grid.getColumns().size()];
    final double[] rowHeights = new double[grid.getRows().size()];
    for (final NodeIterator rows = grid.getRows().cursor(); rows.valid(); rows.next()) {
      final Row row = (Row) rows.current();

      // Minimum sizes seed the arrays, so a row or column with no content keeps its minimum.
      // Indices must lie in 0..size-1.
      rowHeights[row.getIndex()] = row.getMinHeight();
    }
    for (final NodeIterator cols = grid.getColumns().cursor(); cols.valid(); cols.next()) {
      final Column col = (Column) cols.current();
      colWidths[col.getIndex()] = col.getMinWidth();
    }

    // Compute sizes:
    for (final NodeIterator cagePosition = cagePositionsList.cursor(); cagePosition.valid();
         cagePosition.next()) {
      final NodePosition position = (NodePosition) cagePosition.current();
      final NodeCell cellBounds = (NodeCell) resolvedCageSizes.get(position);

      // Column sizes:
      final int col = cellBounds.getColumnIndex();
      // The widest cell in a column sets its width; the tallest cell in a row sets its height
      // below.
      colWidths[col] = Math.max(colWidths[col], cellBounds.getWidth());

      // Row heights:
      final int row = cellBounds.getRowIndex();
      rowHeights[row] = Math.max(rowHeights[row], cellBounds.getHeight());
    }

    // Compute offsets
    final double[] colOffsets = new double[colWidths.length];
    for (int i = 0; i < (colOffsets.length - 1); i++) {
      // Offsets are running sums starting at 0: widths [40, 60, 30] give offsets [0, 40, 100].
      colOffsets[i + 1] = colOffsets[i] + colWidths[i];
    }
    final double[] rowOffsets = new double[rowHeights.length];
    for (int i = 0; i < (rowOffsets.length - 1); i++) {
      rowOffsets[i + 1] = rowOffsets[i] + rowHeights[i];
    }

    // Place grid
    for (final NodeIterator rows = grid.getRows().cursor(); rows.valid(); rows.next()) {
      final Row row = (Row) rows.current();
      final int index = row.getIndex();
      // Rows and columns get their new offsets and sizes before any node is placed.
      row.setOffset(rowOffsets[index]);
      row.setHeight(rowHeights[index]);
    }
    for (final NodeIterator cols = grid.getColumns().cursor(); cols.valid(); cols.next()) {
      final Column col = (Column) cols.current();
      final int index = col.getIndex();
      col.setOffset(colOffsets[index]);
      col.setWidth(colWidths[index]);
    }

    // Place nodes
    for (final NodeIterator nodes = cagePositionsList.cursor(); nodes.valid(); nodes.next()) {
      final NodePosition location = (NodePosition) nodes.current();
      final NodeCell bounds = (NodeCell) resolvedCageSizes.get(location);

      // Each distinct cell is placed exactly once.
      bounds.place();
    }
  }
}
