/*
 * Orders nodes by the sid value at each node's id, using Arrays2.compare. The array must cover
 * every compared id.
 */
package layout.hierarchic.incremental;

import app.graph.Node2;
import java.util.Comparator;
import app.util.Arrays2;

class SidComparator implements Comparator {
  private final int[] sid;
  private final SidProvider owner;

  SidComparator(final SidProvider dsp, final int[] sid) {
    this.owner = dsp;
    this.sid = sid;
  }

  public int compare(final Object o1, final Object o2) {
    return Arrays2.compare(sid[((Node2) o1).getId()],
        sid[((Node2) o2).getId()]);
  }
}
