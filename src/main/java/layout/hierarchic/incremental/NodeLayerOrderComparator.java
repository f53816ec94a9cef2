/*
 * Orders edges by the index that the layerer's mapping stores for their target nodes, looking up
 * both nodes again on each comparison.
 */
package layout.hierarchic.incremental;

import app.graph.Edge;
import java.util.Comparator;
import app.util.Arrays2;

/** Compares edges by the index of their target nodes.
  */
class NodeLayerOrderComparator implements Comparator
{
  private final NetLayerer layerer;


  NodeLayerOrderComparator(NetLayerer layerer)
  {
    this.layerer = layerer;
  }

  public int compare(Object o1, Object o2)
  {
    int index1 = NetLayerer.mappingOf(layerer).getNodeInfo(((Edge)o1).getTarget()).getIndex();
    int index2 = NetLayerer.mappingOf(layerer).getNodeInfo(((Edge)o2).getTarget()).getIndex();
    return Arrays2.compare(index1, index2);

  }

}
