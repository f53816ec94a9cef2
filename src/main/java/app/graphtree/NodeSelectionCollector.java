package app.graphtree;

import app.graph.Graph;
import app.graph.NodeCursor;
import app.table.GraphModel;
import app.table.SelectionListener;

import java.util.ArrayList;

/**
 * Registers the model's graph listener on each visited graph and collects nodes that are already
 * selected.
 */
class NodeSelectionCollector
  implements GraphVisitor
{
  private final GraphSelectionModel selectionModel;
  private final ArrayList selected;

  NodeSelectionCollector(GraphSelectionModel paramGraphSelectionModel, ArrayList paramArrayList)
  {
    this.selectionModel = paramGraphSelectionModel;
    this.selected = paramArrayList;
  }

  public void visit(Graph paramGraph)
  {
    paramGraph.addGraphListener(GraphSelectionModel.getGraphListener(this.selectionModel));
    if ((paramGraph instanceof GraphModel)) {
      GraphModel localGraph2D = (GraphModel)paramGraph;
      // The same listener must also implement SelectionListener; it is added only to GraphModel
      // graphs.
      localGraph2D.addSelectionListener((SelectionListener)GraphSelectionModel.getGraphListener(this.selectionModel));
      for (NodeCursor localNodeCursor = localGraph2D.nodes(); localNodeCursor.hasCurrent();)
      {
        // Selected nodes are added in cursor order to the list shared by all visited graphs.
        if (localGraph2D.isSelected(localNodeCursor.current()))
          this.selected.add(localNodeCursor.current());
        localNodeCursor.next();
      }
    }
  }
}
