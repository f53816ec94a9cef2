package layout.hierarchic.incremental;

import app.graph.Node2;
import java.util.Comparator;
import app.util.Arrays2;

/** Compares nodes by the layer stored in their node information.
  */
class LayerIndexComparator implements Comparator
{
  private final LayerNodeMapping mapping;
  private final LayerCompactor compactor;


  LayerIndexComparator(LayerCompactor layerer, LayerNodeMapping mapping)
  {
    this.compactor = layerer;
    this.mapping = mapping;
  }

  /**
   * Compare two nodes based on their layer index.
   */
  public int compare(Object o1, Object o2)
  {
    // Both arguments must be Node2 with node info in the mapping, or the cast or lookup fails.
    int i1 = mapping.getNodeInfo((Node2) o1).getLayer();
    int i2 = mapping.getNodeInfo((Node2) o2).getLayer();
    return Arrays2.compare(i1, i2);
  }
}
