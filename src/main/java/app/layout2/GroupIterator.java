package app.layout2;

import app.graph.BoolMap;
import app.graph.Edge;

import java.util.Comparator;
import java.util.List;

/**
 * Orders edges by the position of their ports in the given port list; edges not in the list come
 * after, ordered by their hint in the bridge data.
 */
class GroupIterator implements Comparator
{
    private final List ports;
    private final BoolMap bridgeData;

    GroupIterator(final List ports, final BoolMap bridgeData)
    {
        this.ports = ports;
        this.bridgeData = bridgeData;
    }

    public int compare(final Object o1, final Object o2)
    {
        return Integer.compare(rank((Edge) o1), rank((Edge) o2));
    }

    private int rank(final Edge e)
    {
        for (int i = 0; i < ports.size(); i++)
        {
            if (((EdgeSpan) ports.get(i)).getEdge() == e)
            {
                return i;
            }
        }
        return ports.size() + (bridgeData == null ? 0 : bridgeData.getInt(e));
    }
}
