package layout.hierarchic.incremental;

import app.graph.Node2;
import java.util.Comparator;
import app.util.Arrays2;

final class FloatArrayComparator implements Comparator
{
  // values indexed by node index
  final float[] values;

  /** Creates a comparator using the values stored at the node indices.
  */
  FloatArrayComparator(float[] values)
  {
    this.values = values;
  }

  /**
   * The array must cover every node index compared.
   */
  public int compare(Object o1, Object o2)
  {
    int index1 = ((Node2)o1).getIndex();
    int index2 = ((Node2)o2).getIndex();
    return Arrays2.compare(values[index1], values[index2]);
  }
}
