package layout.hierarchic.incremental;

import app.algo.GraphTraversal;
import app.graph.EdgeChain;
import app.graph.ListEntry;
import app.graph.Node2;

/** Passes the cell of each visited node that the trial accepts to the list of the layer
  * before the node's layer.
  */
class FilteredCellLayerVisitor extends GraphTraversal
{
  private final Trial trial;
  private final ListEntry[] result;
  private final int[] range;
  private final EdgeChain[] layering;


  FilteredCellLayerVisitor(Trial trial, ListEntry[] result, int[] map,
                           EdgeChain[] initial)
  {
    this.trial = trial;
    this.result = result;
    this.range = map;
    this.layering = initial;
  }

  /**
   * Like a plain layer visit, but only nodes the trial accepts are added.
   */
  protected void visit(Node2 node, int layer)
  {
    ListEntry cell = result[node.getIndex()];
    // Ranges count from 1; nodes at 0 or less are skipped before the trial is consulted.
    int current = range[node.getIndex()] - 1;
    if (current >= 0)
    {
      EdgeChain list = layering[current];
      if (Trial.accepts(trial, node))
      {
        list.addLast(cell);
      }
    }
  }
}
