/*
 * Runs a core layouter on a graph that carries a column-and-row table, first framing the table
 * with temporary dummy nodes. doLayout finds a layout context in the chain of core layouters and
 * builds border and corner nodes linked by edges. It then swaps in a provider that wraps the
 * original one, runs the core layouter and removes the dummies. Finally it restores the context
 * mode and provider and stores each column's and row's final position and size as its original
 * values.
 */
package app.layout;

import app.geom.Point;
import app.graph.NodeIterator;
import app.graph.DataProvider;
import app.graph.EdgeSet;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList2;
import layout.Container;
import layout.LayoutBase;
import layout.LayoutGraph;
import layout.Layouter;
import app.layout.group.Hierarchy;
import layout.grid.Column;
import layout.grid.TableFlag;
import layout.grid.Row;
import layout.grid.Grid;
import app.util.Batch;

import java.util.HashMap;

/**
* Layout stage that frames the columns and rows of the graph's
* {@link Table} with dummy nodes while the core layouter runs and
* removes these nodes again afterwards.
*/
public class GridLayout extends LayoutBase {
  public GridLayout() {
  }

  public GridLayout(Layouter core) {
    super(core);
  }

  /**
   * Returns true when there is no core layouter; otherwise a full doLayout runs on the graph
   * before the LabelRegion is asked, so this call changes the graph.
   */
  public boolean canLayout(LayoutGraph graph) {
    if (getLayout() == null) return true;

    LabelRegion pred = new LabelRegion(this);
    doLayout(graph);
    return pred.canLayout(graph);
  }

  /**
   * The given point becomes the node's location, whereas getOrCreateNode centers its node on the
   * point; used only for the four border strips.
   */
  private Node2 createNode(Point point, double width, double height, EdgeSet selectedEdges, LayoutGraph graph) {
    Node2 v = graph.createNode();
    selectedEdges.setBool(v, true);
    graph.setSize(v, width, height);
    graph.setLocation(v, point);
    return v;
  }

  /**
   * An equal point key returns the cached node, so columns and rows sharing a corner share one
   * node and the containsEdge checks below can see existing links.
   */
  private Node2 getOrCreateNode(Point point, HashMap cache, double width, double height, EdgeSet selectedEdges, LayoutGraph graph) {
    Node2 v = (Node2)cache.get(point);
    if (v != null) return v;

    v = graph.createNode();
    selectedEdges.setBool(v, true);
    graph.setSize(v, width, height);
    graph.setCenter(v, point.getX(), point.getY());
    cache.put(point, v);

    return v;
  }

  /**
  * Surrounds the table with four border nodes and places linked dummy nodes
  * at the corners of every column and row, runs the core layouter and then
  * removes the dummy nodes and stores the resulting column and row geometry.
  */
  public void doLayout(LayoutGraph graph) {
    int debug = LayoutContext.DEBUG;

    LayoutContext context = getLayoutContext();
    Grid coreLayout = Grid.getTable(graph);

    if (coreLayout != null && context != null) {
      // Marks every dummy node true; both the wrapping provider and the removal pass read it.
      EdgeSet selectedEdges = graph.createNodeMap();

      double minX = Double.MAX_VALUE;
      double minY = Double.MAX_VALUE;
      double maxX = -Double.MAX_VALUE;
      double maxY = -Double.MAX_VALUE;

      boolean interrupted = false;
      NodeIterator i = coreLayout.getColumns().cursor();
      // Columns give the horizontal extent and rows the vertical one; columns at 0 with width 50
      // and at 50 with width 30 give minX 0 and maxX 80.
      while (i.ok()) {
        Column col = (Column)i.current();
        minX = Math.min(minX, col.getPosition());
        maxX = Math.max(maxX, col.getPosition() + col.getWidth());
        i.next();
        if (debug != 0) {
          interrupted = true;
          break;
        }
      }
      // an interrupted pass goes on with the current cursor
      if (!interrupted) i = coreLayout.getRows().cursor();
      while (i.ok()) {
        Row row = (Row)i.current();
        minY = Math.min(minY, row.getPosition());
        maxY = Math.max(maxY, row.getPosition() + row.getHeight());
        i.next();
        if (debug != 0) return;
      }
      double step = context.getSpacing();

      // With spacing 10, columns spanning 0..80 and rows spanning 0..40, the strips are 10x40 at
      // (-10,0) and (80,0), and 80x10 at (0,-10) and (0,40).
      Point topleft = new Point(minX - step, minY);
      Point topright = new Point(maxX, minY);
      Point bottomleft = new Point(minX, minY - step);
      Point bottomright = new Point(minX, maxY);

      createNode(topleft, step, maxY - minY, selectedEdges, graph);
      createNode(topright, step, maxY - minY, selectedEdges, graph);
      createNode(bottomleft, maxX - minX, step, selectedEdges, graph);
      createNode(bottomright, maxX - minX, step, selectedEdges, graph);

      HashMap nodeMap = new HashMap();

      Node2 v00, v01, v10, v11;
      boolean hasLeftRight = false;
      interrupted = false;
      i = coreLayout.getColumns().cursor();
      while (i.ok()) {
        Column col = (Column)i.current();
        v00 = getOrCreateNode(new Point(col.getPosition(), minY), nodeMap, step, step, selectedEdges, graph);
        v10 = getOrCreateNode(new Point(col.getPosition() + col.getWidth(), minY), nodeMap, step, step, selectedEdges, graph);
        v01 = getOrCreateNode(new Point(col.getPosition(), maxY), nodeMap, step, step, selectedEdges, graph);
        v11 = getOrCreateNode(new Point(col.getPosition() + col.getWidth(), maxY), nodeMap, step, step, selectedEdges, graph);

        // Top and bottom links are always added, but the vertical ones are checked because a
        // column's left corners are the previous column's right corners.
        graph.createEdge(v00, v10);
        graph.createEdge(v01, v11);

        hasLeftRight = graph.containsEdge(v00, v01);
        if (debug != 0) {
          interrupted = true;
          break;
        }
        if (!hasLeftRight) graph.createEdge(v00, v01);
        if (!graph.containsEdge(v10, v11)) graph.createEdge(v10, v11);
        i.next();
      }
      if (!interrupted) i = coreLayout.getRows().cursor();

      boolean more = interrupted ? hasLeftRight : i.ok();
      while (more) {
        Row row = (Row)i.current();

        // Row corners lie on the table's outer vertical lines and may coincide with column
        // corners, so each edge is added only when missing.
        v00 = getOrCreateNode(new Point(minX, row.getPosition()), nodeMap, step, step, selectedEdges, graph);
        v10 = getOrCreateNode(new Point(maxX, row.getPosition()), nodeMap, step, step, selectedEdges, graph);
        v01 = getOrCreateNode(new Point(minX, row.getPosition() + row.getHeight()), nodeMap, step, step, selectedEdges, graph);
        v11 = getOrCreateNode(new Point(maxX, row.getPosition() + row.getHeight()), nodeMap, step, step, selectedEdges, graph);

        if (debug != 0) return;

        if (!graph.containsEdge(v00, v10)) graph.createEdge(v00, v10);
        if (!graph.containsEdge(v01, v11)) graph.createEdge(v01, v11);
        if (!graph.containsEdge(v00, v01)) graph.createEdge(v00, v01);
        if (!graph.containsEdge(v10, v11)) graph.createEdge(v10, v11);
        i.next();
        more = i.ok();
      }

      Batch batch = new Batch(graph);
      // Table-flagged nodes, collected only in grouped graphs, go into a batch that is reverted
      // right after the core layout.
      NodeList2 keepNodes = collectFlaggedNodes(graph);
      if (!keepNodes.isEmpty()) batch.apply(keepNodes);

      // The provider under the data key is saved so it can be re-registered afterwards; the Cell
      // combines it with the source provider, the old mode and the dummy marks.
      Object _coreLayout = context.getDataKey();
      DataProvider inputLayer = graph.getDataProvider(_coreLayout);
      DataProvider origSelFinal = graph.getDataProvider(context.getSourceKey());
      byte mode = context.getMode();

      Cell pred = new Cell(this, mode, inputLayer, origSelFinal, selectedEdges);
      context.setMode((byte)2);
      graph.addDataProvider(_coreLayout, pred);

      getLayout().doLayout(graph);
      batch.revert();

      // remove the dummy nodes
      boolean changed = false;
      interrupted = false;
      NodeCursor nodes = graph.nodes();
      // Every node still marked true is removed, which covers both the strips and the corner
      // nodes.
      while (nodes.ok()) {
        changed = selectedEdges.getBool(nodes.node());
        if (debug != 0) {
          interrupted = true;
          break;
        }
        if (changed) graph.removeNode(nodes.node());
        nodes.next();
      }

      if (!interrupted) {
        // restore the previous mode and data provider
        context.setMode(mode);
        // The wrapper is removed in every case; the saved provider returns only if one existed.
        graph.removeDataProvider(_coreLayout);
        if (inputLayer != null) graph.addDataProvider(_coreLayout, inputLayer);

        graph.disposeMap(selectedEdges);
        i = coreLayout.getColumns().cursor();
      } else {
        i = nodes;
      }

      more = interrupted ? changed : i.ok();
      interrupted = false;
      while (more) {
        Column col = (Column)i.current();
        col.setOriginalPosition(col.getPosition());
        col.setOriginalWidth(col.getWidth());
        i.next();
        if (debug != 0) {
          interrupted = true;
          break;
        }
        more = i.ok();
      }
      if (!interrupted) i = coreLayout.getRows().cursor();
      while (true) {
        // This pass exits by returning, so the final core layouter call runs only when no table or
        // no layout context was found.
        if (!i.ok()) return;
        Row row = (Row)i.current();
        row.setOriginalPosition(row.getPosition());
        row.setOriginalHeight(row.getHeight());
        i.next();
        if (debug != 0) break;
      }
    }
    getLayout().doLayout(graph);
  }

  // nodes whose flag is set
  private NodeList2 collectFlaggedNodes(LayoutGraph graph) {
    int debug = LayoutContext.DEBUG;
    NodeList2 result = new NodeList2();

    DataProvider flaggedNodes = graph.getDataProvider(Grid.TABLE_FLAG_KEY);

    // The list stays empty unless the graph is grouped and a table flag provider exists; nodes
    // with no flag object are skipped.
    if (Hierarchy.isGrouped(graph) && flaggedNodes != null) {
      NodeCursor nodes = graph.nodes();
      while (nodes.ok()) {
        TableFlag flag = (TableFlag)flaggedNodes.get(nodes.node());
        if (flag != null && flag.isSet()) result.add(nodes.node());
        nodes.next();
        if (debug != 0) break;
      }
    }
    return result;
  }

  LayoutContext getLayoutContext() {
    int debug = LayoutContext.DEBUG;
    Layouter l = getLayout();
    // Follows getCoreLayouter through nested Containers and stops at the first that is also a
    // LayoutContext; null is returned once a layouter is not a Container.
    while (l instanceof Container) {
      if (l instanceof LayoutContext) return (LayoutContext)l;
      l = ((Container)l).getCoreLayouter();
      if (debug != 0) break;
    }
    return null;
  }

}
