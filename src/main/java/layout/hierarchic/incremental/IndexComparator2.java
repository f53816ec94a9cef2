package layout.hierarchic.incremental;

/**
 * Owner of SearchState (which keeps it only as its owner).
 */
final class IndexComparator2 {
}
