package layout.hierarchic.incremental;

/**
 * An item spanning several swimlanes; its index points into the begin/end lane arrays of
 * SwimLaneComparator.
 */
final class EdgeSpan {
  final int index;

  EdgeSpan(int index) {
    this.index = index;
  }
}
