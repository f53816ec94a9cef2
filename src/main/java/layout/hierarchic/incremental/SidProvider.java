package layout.hierarchic.incremental;

/**
 * Owner of SidComparator.
 */
final class SidProvider {
}
