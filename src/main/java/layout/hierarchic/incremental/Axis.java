package layout.hierarchic.incremental;

import app.algo.GraphTraversal;
import app.graph.EdgeChain;
import app.graph.ListEntry;
import app.graph.Node2;

/**
  * Passes the cell of each visited node to the list of the layer before the node's layer.
  */
class Axis extends GraphTraversal
{
  private final LayerSetup layerer;
  private final ListEntry[] result;
  private final int[] map;
  private final EdgeChain[] delta;


  Axis(LayerSetup layerer, ListEntry[] result, int[] map, EdgeChain[] delta)
  {
    this.layerer = layerer;
    this.result = result;
    this.map = map;
    this.delta = delta;
  }

  /**
   * Layers in map count from 1; nodes mapped to 0 or less are skipped, others go to the list at
   * the preceding index.
   */
  protected void visit(Node2 node, int layer)
  {
    ListEntry cell = result[node.getIndex()];
    int lower = map[node.getIndex()] - 1;
    if (lower >= 0)
    {
      EdgeChain list = delta[lower];
      list.addLast(cell);
    }
  }
}
