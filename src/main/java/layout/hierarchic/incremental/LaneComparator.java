package layout.hierarchic.incremental;

import java.util.Comparator;

/**
 * Orders nodes and multi-lane items by their swimlanes.
 */
interface LaneComparator extends Comparator {
}
