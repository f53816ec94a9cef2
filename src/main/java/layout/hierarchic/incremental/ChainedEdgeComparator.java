package layout.hierarchic.incremental;

import app.graph.Edge;
import app.graph.Node2;
import app.util.Arrays2;
import app.util.ComparatorMarker;

import java.util.Comparator;

/**
 * Orders edges by their sources. Edges at the same source are compared by the secondary and then the tertiary
 * comparator; edges at marked sources are compared through their neighbouring edge.
 */
final class ChainedEdgeComparator implements Comparator, ComparatorMarker {
    /** A negative value marks the node of that index. */
    private final int[] ranks;
    private final Comparator tertiary;
    private final Comparator secondary;
    private final Comparator primary;

    /**
     * Comparator to establish an order for edge routing.
     *
     * @param ranks     a negative value marks the node of that index.
     * @param primary   the comparator for nodes.
     * @param secondary the first comparator for edges.
     * @param tertiary  the second comparator for edges.
     */
    ChainedEdgeComparator(final int[] ranks, final Comparator primary, final Comparator secondary, final Comparator tertiary) {
        this.ranks = ranks;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.primary = primary;
    }

    public int compare(final Object o1, final Object o2) {
        final Edge l1 = (Edge) o1;
        final Edge l2 = (Edge) o2;
        final Node2 m1 = l1.getSource();
        final Node2 m2 = l2.getSource();

        int direction;

        // Edges of the same source use the secondary comparator, then the tertiary one. Sources
        // are compared only when they differ.
        if (m1 == m2) {
            /**
             * Case 1: Edges of the same source.
             */
            direction = this.secondary.compare(l1, l2);
            if (direction == 0) {
                direction = this.tertiary.compare(l1, l2);
            }
            return direction;
        } else if (this.ranks[m1.getIndex()] < 0) {
            /**
             * Case 2: The first edge starts at a marked node. Use the target of its neighbouring edge.
             */
            final Edge lT1 = l1.next() == null ? l1.prev() : l1.next();
            final Node2 m3 = lT1.getTarget();
            if (this.ranks[m2.getIndex()] < 0) {
                final Edge lT2 = l2.next() == null ? l2.prev() : l2.next();
                final Node2 mT2 = lT2.getTarget();

                /** First check the immediate orientation. */
                final int d2 = this.primary.compare(l1.getTarget(), m3);
                int d3 = this.primary.compare(l2.getTarget(), mT2);
                // If the two edges turn opposite ways from their neighbours, that decides alone,
                // e.g. d2<0 and d3>0 gives 1.
                if (d2 < 0) {
                    if (d3 > 0) {
                        return 1;
                    }
                } else {
                    if (d3 < 0) {
                        return -1;
                    }
                }

                /** Then compare the targets of the neighbouring edges. */
                int d4 = this.primary.compare(mT2, m3);
               if (d4 != 0) {
                    return d4;
                } else {
                    d4 = this.secondary.compare(lT2, lT1);
                    if (d4 == 0) {
                        d3 = this.tertiary.compare(lT2, lT1);
                        if (d3 == 0) {
                            // The last tie-break is by source index, with its sign set by d2. When
                            // d2 is 0 the result is 0.
                            return Arrays2.compare(m1.getIndex(), m2.getIndex()) * d2;
                        }
                        return d3;
                    } else {
                        return d4;
                    }
                }
            } else {
                // Only the first source is marked, so its neighbour's target is set against its
                // own target.
                return this.primary.compare(m3, l1.getTarget());
            }
        } else if (this.ranks[m2.getIndex()] < 0) {
            final Node2 m3 = l2.next() == null ? l2.prev().getTarget() : l2.next().getTarget();
            return this.primary.compare(l2.getTarget(), m3);
        } else {
            // Neither source is marked, so the primary comparator orders the sources.
            return this.primary.compare(m1, m2);
        }
    }
}
