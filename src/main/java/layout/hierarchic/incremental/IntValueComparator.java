/*
 * Orders objects by the int a DataProvider gives for each, largest first: values 5 and 2 compare
 * as -1, so 5 sorts ahead, and equal values give 0.
 */
package layout.hierarchic.incremental;

import app.graph.DataProvider;
import java.util.Comparator;

final class IntValueComparator implements Comparator {
    private DataProvider valueSource;

    IntValueComparator(DataProvider valueSource) {
        this.valueSource = valueSource;
    }

    @Override
    public int compare(Object o1, Object o2) {
        int c1 = this.valueSource.getInt(o1);
        int c2 = this.valueSource.getInt(o2);
        if (c1 > c2) {
            return -1;
        }
        return c1 < c2 ? 1 : 0;
    }
}
