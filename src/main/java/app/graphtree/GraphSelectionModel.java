/*
 * Keeps a Swing tree selection in step with node selection across every graph of a
 * HierarchyManager. The constructor registers one PathRouter on each graph, seeds the tree from
 * the nodes already selected, and then attaches a Segment2 tree listener. The syncing flag is
 * shared state that both listeners can read through the static accessors. dispose undoes the
 * registration, and the instance holds no graph afterwards.
 */
package app.graphtree;

import app.graph.Graph;
import app.graph.GraphEvent;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.table.GraphModel;
import app.table.SelectionEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

public class GraphSelectionModel extends DefaultTreeSelectionModel
{
  /**
   * Listens to graph and graph-selection events on each graph of the hierarchy;
   * NodeSelectionCollector registers it.
   */
  private PathRouter graphListener;
  /**
   * Listens to this model's own tree selection changes.
   */
  private Segment2 selectionListener;
  HierarchyManager graph;
  /**
   * Shared flag read through syncingOf while the two listeners pass changes between graph and
   * tree.
   */
  private boolean syncing;

  public boolean isSyncing()
  {
    return this.syncing;
  }

  public void setSyncing(boolean syncing)
  {
    this.syncing = syncing;
  }

  public GraphSelectionModel(HierarchyManager manager)
  {
    this.graph = manager;
    ArrayList selected = new ArrayList();
    this.graphListener = new PathRouter(this, null);
    // Registers the graph listener on each graph and collects the nodes that are selected at this
    // moment.
    walkNodes(manager.getGraph(), manager, new NodeSelectionCollector(this, selected));
    if (!selected.isEmpty())
    {
      Graph rootGraph = manager.getGraph();
      // The replayed selection is bracketed by graph events of type 12 and 13 on the root graph.
      this.graphListener.onGraphEvent(new GraphEvent(rootGraph, (byte)12, null));
      for (Iterator it = selected.iterator(); it.hasNext();) {
        Node2 node = (Node2)it.next();
        // Each collected node is replayed as a selection event from its own graph.
        this.graphListener.onGraph2DSelectionEvent(new SelectionEvent((GraphModel)node.getGraph(), node));
      }
      this.graphListener.onGraphEvent(new GraphEvent(rootGraph, (byte)13, null));
    }
    // Added only after the replay, so the replayed selection does not reach this listener.
    this.selectionListener = new Segment2(this, null);
    addTreeSelectionListener(this.selectionListener);
  }

  public void dispose()
  {
    removeTreeSelectionListener(this.selectionListener);
    this.selectionListener = null;
    // Visits the same graphs as the constructor so that DisposeVisitor can reach each graph the
    // router was added to.
    walkNodes(this.graph.getGraph(), this.graph, new DisposeVisitor(this));
    this.graphListener = null;
    this.graph = null;
  }

  /**
   * Depth first: each subgraph of a node is visited before the graph that holds it, so the root
   * graph is visited last.
   */
  private static void walkNodes(Graph g, HierarchyManager manager, GraphVisitor visitor)
  {
    for (NodeCursor cursor = g.nodes(); cursor.hasCurrent();)
    {
      Node2 node = cursor.current();
      if (manager.hasSubgraph(node)) {
        walkNodes(manager.subgraphOf(node), manager, visitor);
      }
      cursor.next();
    }
    visitor.visit(g);
  }

  // removes every path that runs through a node no longer contained in a graph
  void removeUnlinked(Collection paths)
  {
    for (Iterator it = paths.iterator(); it.hasNext();) {
      TreePath path = (TreePath)it.next();
      while (path != null)
      {
        Object component = path.getLastPathComponent();
        // A node whose getGraph returns null has been taken out of its graph; the path is removed
        // through the iterator, so the collection must support remove.
        if ((component instanceof Node2) && (((Node2)component).getGraph() == null)) {
          it.remove();
          break;
        }
        path = path.getParentPath();
      }
    }
  }

  static PathRouter getGraphListener(GraphSelectionModel model)
  {
    return model.graphListener;
  }

  static boolean syncingOf(GraphSelectionModel model)
  {
    return model.syncing;
  }
}
