package layout.hierarchic.incremental;

/**
 * Tag type of the package-private constructor of LayerCompactor; always passed as null.
 */
final class CompactorAccess {
  private CompactorAccess() {
  }
}
