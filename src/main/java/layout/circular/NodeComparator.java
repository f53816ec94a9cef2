/*
 * Compares nodes on three int-valued maps in turn: higher primary first, then secondary only when
 * the gap exceeds 100, then lower tertiary first.
 */
package layout.circular;

import app.graph.EdgeSet;
import app.graph.Node2;
import app.util.ComparatorMarker;

import java.util.Comparator;

class NodeComparator implements Comparator, ComparatorMarker
{

    EdgeSet primary;
    EdgeSet secondary;
    EdgeSet tertiary;


    public NodeComparator(EdgeSet primary, EdgeSet secondary, EdgeSet tertiary)
    {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }


    public int compare(Object obj1, Object obj2)
    {
        Node2 n1 = (Node2) obj1;
        Node2 n2 = (Node2) obj2;
        if (primary.getInt(n1) < primary.getInt(n2))
            return 1;
        if (primary.getInt(n1) > primary.getInt(n2))
            return -1;
        // Secondary gaps of 100 or less count as equal and fall through to tertiary. Values 50 and
        // 140 tie; with 50 and 151 the node with 151 sorts first.
        if (isSignificantlyGreater(secondary.getInt(n1), secondary.getInt(n2)))
            return 1;
        if (isSignificantlyGreater(secondary.getInt(n2), secondary.getInt(n1)))
            return -1;
        if (tertiary.getInt(n1) < tertiary.getInt(n2))
            return -1;
        if (tertiary.getInt(n1) > tertiary.getInt(n2))
            return 1;
        return 0;
    }


    //true if num2 exceeds num1 by more than 100
    private boolean isSignificantlyGreater(int num1, int num2)
    {
        if (num1 >= num2)
            return false;
        // Both branches test num2 - num1 > 100 without int overflow. For a negative num1 the sum
        // is done in double, so num1 = -2147483648 and num2 = 2147483647 still compare correctly.
        if (num1 > -1) {
            return 100.0 < num2 - num1;
        } else {
            return num1 + 100.0 < num2;
        }
    }


}
