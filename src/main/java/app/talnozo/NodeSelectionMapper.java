package app.talnozo;

import app.graph.Node2;
import app.layout.node.Source;
import app.table.GraphModel;
import app.util.DataProviderAdapter;

/**
 * Maps every node to one of two shared {@link app.layout.node.Source} instances,
 * depending on whether the node is selected in the given graph.
 */
class NodeSelectionMapper extends DataProviderAdapter
{
    private final GraphModel graph;
    private final SelectionOwner owner;

    /**
     * Creates a new map for the selection states of the nodes in the given graph.
     * @param graph the graph whose node selection is queried
     */
    NodeSelectionMapper( final SelectionOwner owner, final GraphModel graph )
    {
        super();
        this.owner = owner;
        this.graph = graph;
    }

    /**
     * Any key that is not a Node2 fails the cast with a ClassCastException.
     */
    public Object get( final Object nodeKey )
    {
        // PRE: key is Node
        final Node2 node = (Node2) nodeKey;
        // No object is created per node: every node maps to one of the two shared Source
        // constants.
        return graph.isSelected(node) ? Source.SELECTED : Source.UNSELECTED;
    }
}
