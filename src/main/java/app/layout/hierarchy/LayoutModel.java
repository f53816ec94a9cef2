/*
 * Caches the force data of one graph's nodes and edges, asking the context to create each entry
 * the first time nodeInfo or edgeInfo sees a key and returning that same object afterwards. Both
 * maps keep insertion order, so nodeData() iterates nodes in the order their data was created,
 * while find only looks up and never creates.
 */
package app.layout.hierarchy;

import app.graph.Edge;
import layout.LayoutGraph;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/** The force layout's model: its graph and the node and edge data, created by the context on first use. */
public class LayoutModel implements ModelView
    {
    private final LayoutGraph graph;
    private final LayoutContext context;
    /**
     * The values view that nodeData() returns is live, so removing from it drops the cached data
     * of that node.
     */
    private final Map nodes = new LinkedHashMap();
    private final Map edges = new LinkedHashMap();

    LayoutModel( final LayoutGraph graph, final LayoutContext context )
        {
        this.graph = graph;
        this.context = context;
        }

    public LayoutGraph graph()
        {
        return graph;
        }

    public LayoutGraph getGraph()
        {
        return graph();
        }

    public NodeData nodeInfo( final Object node )
        {
        NodeData data = (NodeData)nodes.get( node );
        // A miss creates and stores the data once, so later changes to the returned object persist
        // across lookups.
        if ( data == null )
            {
            data = context.nodeInfo( this, node );
            nodes.put( node, data );
            }
        return data;
        }

    public NodeData getNodeInfo( final Object node )
        {
        return nodeInfo( node );
        }

    /** The node's data, or null when it has none yet. */
    NodeData find( final Object node )
        {
        return (NodeData)nodes.get( node );
        }

    Collection nodeData()
        {
        return nodes.values();
        }

    public EdgeView edgeInfo( final Edge edge )
        {
        EdgeInfo info = (EdgeInfo)edges.get( edge );
        if ( info == null )
            {
            info = context.edgeInfo( this, edge );
            edges.put( edge, info );
            }
        return info;
        }
    }
