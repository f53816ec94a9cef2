package layout.hierarchic.incremental;

/**
 * Tag type of the package-private constructor of CandidateSelector; always passed as null.
 */
final class SelectorAccess {
  private SelectorAccess() {
  }
}
