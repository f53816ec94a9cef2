/*
 * Orders NodeBox objects by comparing the offsets of their anchors with Arrays2.compare. Code
 * outside the class builds it through the package-private constructor, whose access argument is
 * ignored.
 */
package layout.hierarchic.incremental;

import java.util.Comparator;
import app.util.Arrays2;

class BoxComparator implements Comparator {

  private BoxComparator() {
  }

  public int compare(final Object o1, final Object o2) {
    final NodeBox cp1 = (NodeBox) o1;
    final NodeBox cp2 = (NodeBox) o2;

    final NodeAnchor s1 = cp1.getAnchor();
    final NodeAnchor s2 = cp2.getAnchor();

    return Arrays2.compare(s1.getOffset(), s2.getOffset());
  }

  BoxComparator(final BoxComparatorAccess access) {
    this();
  }
}
