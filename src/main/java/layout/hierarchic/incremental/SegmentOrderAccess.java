package layout.hierarchic.incremental;

/**
 * Tag type of the package-private constructor of SegmentOrder; always passed as null.
 */
final class SegmentOrderAccess {
  private SegmentOrderAccess() {
  }
}
