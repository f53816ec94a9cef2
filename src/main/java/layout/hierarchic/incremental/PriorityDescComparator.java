package layout.hierarchic.incremental;

import app.graph.DataProvider;
import app.util.Arrays2;

import java.util.Comparator;

/**
 * Sorts by descending priority.
 */
class PriorityDescComparator
        implements Comparator {
    /**
     * The provider of the priorities.
     */
    private final DataProvider priorityDP;

    /**
     * @param provider the provider of the priorities.
     */
    PriorityDescComparator(final DataProvider provider) {
        this.priorityDP = provider;
    }

    public int compare(final Object o1, final Object o2) {
        // Negation sorts higher priorities first, e.g. 5 and 2 become -5 and -2, so 5 comes before
        // 2.
        final double p1 = -this.priorityDP.getDouble(o1);
        final double p2 = -this.priorityDP.getDouble(o2);

        return (Arrays2.compare(p1, p2));
    }
}
