package app.layout2;

import app.graph.Edge;
import app.graph.EdgeList;
import app.graph.Node2;
import app.graph.NodeList2;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps an ordered node list that starts with one node, and an edge list that takes each edge only
 * once.
 */
class NodeEdgeGroup
{
    private final NodeList2 nodes = new NodeList2();
    private final EdgeList edges = new EdgeList();
    /**
     * Shadows edges so that addEdge can drop duplicates by equals and hashCode; edges changed
     * through getEdges are not reflected here.
     */
    private final Set edgeSet = new HashSet();


    public NodeEdgeGroup(final Node2 node)
    {
        nodes.add(node);
    }

    public void removeNode(final Node2 secondLast)
    {
        // Removes the node from the node list only; edges already added stay.
        nodes.removeNode(secondLast);
    }

    public void addNode(final Node2 source)
    {
        nodes.addNode(source);
    }

    /** Puts the node in front of the others. */
    public void prependNode(final Node2 node)
    {
        nodes.addFirst(node);
    }

    public NodeList2 getNodes()
    {
        return nodes;
    }

    public EdgeList getEdges()
    {
        return edges;
    }

    public void addEdge(final Edge edge)
    {
        if (edgeSet.add(edge))
        {
            edges.add(edge);
        }
    }

    public int indexOfNode(final Node2 node2)
    {
        return nodes.indexOf(node2);
    }
}
