package layout.hierarchic.incremental;

/**
 * Owner of NodePortComparator.
 */
final class PortArranger {
}
