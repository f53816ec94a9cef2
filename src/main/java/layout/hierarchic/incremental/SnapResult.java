package layout.hierarchic.incremental;

/**
 * Owner of DescriptorComparator.
 */
final class SnapResult {
}
