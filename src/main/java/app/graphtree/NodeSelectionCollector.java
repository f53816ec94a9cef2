/*
 * Visited once for each graph of the hierarchy. It adds the selection model's PathRouter as a
 * graph listener, and for a GraphModel also as a selection listener, which needs the router to
 * implement SelectionListener. The nodes that are selected at this moment are appended to the
 * shared list, which the constructor then replays.
 */
package app.graphtree;

import app.graph.Graph;
import app.graph.NodeCursor;
import app.table.GraphModel;
import app.table.SelectionListener;

import java.util.ArrayList;

class NodeSelectionCollector
  implements GraphVisitor
{
  private final GraphSelectionModel selectionModel;
  private final ArrayList selected;

  NodeSelectionCollector(GraphSelectionModel selectionModel, ArrayList selected)
  {
    this.selectionModel = selectionModel;
    this.selected = selected;
  }

  public void visit(Graph graph)
  {
    graph.addGraphListener(GraphSelectionModel.getGraphListener(this.selectionModel));
    if ((graph instanceof GraphModel)) {
      GraphModel model = (GraphModel)graph;
      model.addSelectionListener((SelectionListener)GraphSelectionModel.getGraphListener(this.selectionModel));
      for (NodeCursor cursor = model.nodes(); cursor.hasCurrent();)
      {
        if (model.isSelected(cursor.current()))
          this.selected.add(cursor.current());
        cursor.next();
      }
    }
  }
}
