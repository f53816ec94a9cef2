package layout2;

import app.graph.DataProvider;
import app.util.Arrays2;

import java.util.Comparator;

/**
 * Compares nodes according to a priority given for each node by a DataProvider.
 */
class PriorityComparator implements Comparator {

    private final DataProvider nodePriority;

    /**
     * Creates a PriorityComparator using the given DataProvider to get a numerical priority for a node.
     *
     * @param nodePriority DataProvider used to retrieve numerical priority of each node.
     */
    PriorityComparator(final DataProvider nodePriority) {
        this.nodePriority = nodePriority;
    }

    public int compare(Object o, Object o1) {
        // Negating reverses the order Arrays2.compare gives for the two priorities.
        return -Arrays2.compare(this.nodePriority.getInt(o), this.nodePriority.getInt(o1));
    }
}
