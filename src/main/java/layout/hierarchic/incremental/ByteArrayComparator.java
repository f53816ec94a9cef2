package layout.hierarchic.incremental;

import app.graph.Edge;
import java.util.Comparator;
import app.util.Arrays2;

final class ByteArrayComparator implements Comparator
{
  // values indexed by edge index; -2 counts as 0
  final byte[] values;

  /** Creates a comparator using the values stored at the edge indices.
   */
  ByteArrayComparator(byte[] values)
  {
    this.values = values;
  }

  public int compare(Object o1, Object o2)
  {
    int index1 = ((Edge)o1).getIndex();
    byte valueA = values[index1];
    index1 = ((Edge)o2).getIndex();
    byte valueB = values[index1];
    // -2 counts as 0, so two -2 values are equal and -2 sorts after -1.
    if (valueA == -2)
    {
      if (valueB == -2) return 0;
      valueA = 0;
    }
    else if (valueB == -2)
    {
      valueB = 0;
    }
    return Arrays2.compare(valueA, valueB);
  }
}
