/*
 * A data provider whose int value for a node is that node's degree.
 */
package layout.circular;

import app.graph.Node2;
import app.util.DataProviderAdapter;

class DegreeCounter extends DataProviderAdapter
{

    public int getInt(Object nod)
    {
        return ((Node2) nod).degree();
    }


}
