/*
 * Compares nodes and EdgeSpans by swim lane position. A node occupies the single lane found in
 * swimLanes at its id. A span covers beginIndex to endIndex at its own index. Items lying wholly
 * before another's range come first, and overlapping items compare as 0.
 */
package layout.hierarchic.incremental;

import app.graph.Node2;
import app.util.Arrays2;

class SwimLaneComparator implements LaneComparator {
  private final int[] swimLanes;
  private final int[] beginIndex;
  private final int[] endIndex;
  private final EdgeRouter router;

  SwimLaneComparator(final EdgeRouter router, final int[] swimLaneIds,
      final int[] beginIndex, final int[] endIndex) {
    this.router = router;
    this.swimLanes = swimLaneIds;
    this.beginIndex = beginIndex;
    this.endIndex = endIndex;
  }

  public int compare(final Object o1, final Object o2) {

    int begI1, lastI1, begI2, lastI2;

    final boolean end1;
    if (o1 instanceof Node2) {
      begI1 = lastI1 = swimLanes[((Node2) o1).getId()];
      end1 = false;
    } else {
      final EdgeSpan comp = (EdgeSpan) o1;
      begI1 = beginIndex[comp.index];
      lastI1 = endIndex[comp.index];
      // Only a span across more than one lane counts as a range. A one-lane span behaves like a
      // node.
      end1 = begI1 != lastI1;
    }
    final boolean end2;
    if (o2 instanceof Node2) {
      begI2 = lastI2 = swimLanes[((Node2) o2).getId()];
      end2 = false;
    } else {
      final EdgeSpan comp = (EdgeSpan) o2;
      begI2 = beginIndex[comp.index];
      lastI2 = endIndex[comp.index];
      end2 = begI2 != lastI2;
    }

    // Two single lanes compare directly by lane number.
    if (!end1 && !end2) {
      return Arrays2.compare(lastI1, lastI2);
    } else if (lastI1 < begI2) {
      return -1;
    } else if (lastI2 < begI1) {
      return 1;
    }

    if (end1 && end2) {
      // Ranges that only touch are ordered. For example, [1,3] sorts before [3,5].
      if (lastI1 <= begI2) {
        return -1;
      } else if (lastI2 <= begI1) {
        return 1;
      } else {
        return 0;
      }
    } else if (end1) {
      if (begI2 >= lastI1) {
        return -1;
      } else if (lastI2 <= begI1) {
        return 1;
      } else {
        return 0;
      }
    } else {
      // A node on a span's last lane sorts after it. For example, lane 4 against [1,4] gives 1,
      // while lane 2 against [1,4] gives 0.
      if (begI1 >= lastI2) {
        return 1;
      } else if (lastI1 <= begI2) {
        return -1;
      } else {
        return 0;
      }
    }
  }
}
