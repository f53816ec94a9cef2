/*
 * A data provider over a node map. getInt counts the neighbors of a node that have an entry in the
 * map, and getBool tells whether the node itself has none.
 */
package layout.circular;

import app.graph.EdgeSet;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.util.DataProviderAdapter;

//counts the neighbors of a node that have an entry in the given map
class EdgeCounter extends DataProviderAdapter
{

    EdgeSet edgeSet;


    EdgeCounter(EdgeSet set)
    {
        super();
        this.edgeSet = set;
    }


    public int getInt(Object nod)
    {
        final int cl = CircularLayouterBase.guard;
        int tally = 0;
        NodeCursor c = ((Node2) nod).neighbors();
        while (c.ok()) {
            if (edgeSet.get(c.node()) != null)
                ++tally;
            c.next();
            if (cl != 0)
                break;
        }
        return tally;
    }


    public boolean getBool(Object nod)
    {
        // This is true when the node has no entry, the opposite sense from what getInt counts.
        return edgeSet.get((Node2) nod) == null;
    }


}
