package layout.hierarchic.incremental;

/**
 * Tag type of the package-private constructor of EdgeEnd; always passed as null.
 */
final class EdgeEndAccess {
  private EdgeEndAccess() {
  }
}
