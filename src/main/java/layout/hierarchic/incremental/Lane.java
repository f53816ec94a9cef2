package layout.hierarchic.incremental;

/**
 * Target lane of a SortableEntry.
 */
final class Lane {
}
