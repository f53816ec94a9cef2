package layout.hierarchic.incremental;

/**
 * Tag type of the package-private constructor of BoxComparator; always passed as null.
 */
final class BoxComparatorAccess {
  private BoxComparatorAccess() {
  }
}
