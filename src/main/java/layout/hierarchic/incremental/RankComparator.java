package layout.hierarchic.incremental;

import app.graph.Edge;
import app.util.Arrays2;

import java.util.Comparator;

/**
 * Compares the ranks of the sources of two edges.
 */
class RankComparator implements Comparator {
    /**
     * The owner.
     */
    private final Trial trial;

    /**
     * Creates a new instance.
     *
     * @param trial the owner.
     */
    RankComparator(final Trial trial) {
        this.trial = trial;
    }

    /**
     * Ranks are indexed by source node index and truncated to int, so sources at 2.3 and 2.9
     * compare equal.
     */
    public int compare(final Object l1, final Object l2) {
        return Arrays2.compare((int) trial.ranks[((Edge) l1).getSource().getIndex()],
                (int) trial.ranks[((Edge) l2).getSource().getIndex()]);
    }
}
