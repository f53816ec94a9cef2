package layout.hierarchic.incremental;

import java.util.Collection;

/**
 * Finds the swimlane at a position among the given lanes.
 */
class PortSpacer {
  private final Collection lanes;

  PortSpacer(Collection lanes) {
    this.lanes = lanes;
  }

  /** The lane at <code>position</code>, or null. */
  ArrowMapper getMapper(int position) {
    for (Object o : lanes) {
      if (((ArrowMapper) o).getPosition() == position) {
        return (ArrowMapper) o;
      }
    }
    return null;
  }
}
