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

/**
 * Tree selection model that mirrors the node selection of every graph in the hierarchy.
 */
public class GraphSelectionModel extends DefaultTreeSelectionModel
{
  private PathRouter graphListener;
  private Segment2 selectionListener;
  HierarchyManager graph;
  private boolean syncing;

  public boolean isSyncing()
  {
    return this.syncing;
  }

  public void setSyncing(boolean paramBoolean)
  {
    this.syncing = paramBoolean;
  }

  public GraphSelectionModel(HierarchyManager paramHierarchyManager)
  {
    this.graph = paramHierarchyManager;
    ArrayList localArrayList = new ArrayList();
    // The graph listener must exist before walkNodes, because the collector registers it on each
    // graph.
    this.graphListener = new PathRouter(this, null);
    walkNodes(paramHierarchyManager.getGraph(), paramHierarchyManager, new NodeSelectionCollector(this, localArrayList));
    if (!localArrayList.isEmpty())
    {
      Graph localGraph = paramHierarchyManager.getGraph();
      // Already selected nodes are replayed between events of type 12 and 13.
      this.graphListener.onGraphEvent(new GraphEvent(localGraph, (byte)12, null));
      for (Iterator localIterator = localArrayList.iterator(); localIterator.hasNext();) {
        Node2 localNode = (Node2)localIterator.next();
        this.graphListener.onGraph2DSelectionEvent(new SelectionEvent((GraphModel)localNode.getGraph(), localNode));
      }
      this.graphListener.onGraphEvent(new GraphEvent(localGraph, (byte)13, null));
    }
    // The tree selection listener is added only after the replay, so replayed selections never
    // reach it.
    this.selectionListener = new Segment2(this, null);
    addTreeSelectionListener(this.selectionListener);
  }

  public void dispose()
  {
    // The listener is removed first so that the steps below cannot trigger it.
    removeTreeSelectionListener(this.selectionListener);
    this.selectionListener = null;
    walkNodes(this.graph.getGraph(), this.graph, new DisposeVisitor(this));
    this.graphListener = null;
    this.graph = null;
  }

  /**
   * Visits subgraphs before the graph that holds them, so the given graph is always visited last.
   */
  private static void walkNodes(Graph paramGraph, HierarchyManager paramHierarchyManager, GraphVisitor paramGraphVisitor)
  {
    for (NodeCursor localNodeCursor = paramGraph.nodes(); localNodeCursor.hasCurrent();)
    {
      Node2 localNode = localNodeCursor.current();
      if (paramHierarchyManager.hasSubgraph(localNode)) {
        walkNodes(paramHierarchyManager.subgraphOf(localNode), paramHierarchyManager, paramGraphVisitor);
      }
      localNodeCursor.next();
    }
    paramGraphVisitor.visit(paramGraph);
  }

  // removes every path that runs through a node no longer contained in a graph
  void removeUnlinked(Collection paramCollection)
  {
    // The collection's iterator must support remove. Each path is checked from its last component
    // towards the root.
    for (Iterator localIterator = paramCollection.iterator(); localIterator.hasNext();) {
      TreePath localTreePath = (TreePath)localIterator.next();
      while (localTreePath != null)
      {
        Object localObject = localTreePath.getLastPathComponent();
        if ((localObject instanceof Node2) && (((Node2)localObject).getGraph() == null)) {
          localIterator.remove();
          break;
        }
        localTreePath = localTreePath.getParentPath();
      }
    }
  }

  static PathRouter getGraphListener(GraphSelectionModel paramGraphSelectionModel)
  {
    return paramGraphSelectionModel.graphListener;
  }

  static boolean syncingOf(GraphSelectionModel paramGraphSelectionModel)
  {
    return paramGraphSelectionModel.syncing;
  }
}
