/*
 * Per-edge layout record that ties a graph edge to the NodeData of both endpoints. The endpoints
 * are looked up from the model once, at construction. It holds a preferred length that starts at
 * 50. totalLength adds both endpoint sizes to that length. span measures the current horizontal
 * gap between the endpoint coordinates.
 */
package app.layout.hierarchy;

import app.graph.Edge;
import app.graph.Node2;

public class EdgeInfo implements EdgeView
    {
    private double length;
    private Edge edge;
    private NodeData source;
    private NodeData target;
    /**
     * Scratch point that each span call reuses to receive the offset, instead of allocating a new
     * one.
     */
    private LayoutPoint delta;
    private final LayoutModel model;

    EdgeInfo( final LayoutModel model, final Edge edge )
        {
        super();

        this.model = model;

        // 50 is the starting length. SizeAdjuster treats 0 or 50 as unset and replaces it.
        length = 50.0d;
        delta = new Offset();
        this.edge = edge;
        source = model.nodeInfo( edge.source() );
        target = model.nodeInfo( edge.target() );
        }

    public double length()
        {
        return length;
        }

    public double totalLength()
        {
        // Example: endpoint sizes 10 and 20 with length 50 give 80.
        return ( source.size() + target.size() ) + length;
        }

    public void setLength( final double length )
        {
        this.length = length;
        }

    public Edge edge()
        {
        return edge;
        }

    NodeData sourceData()
        {
        return source;
        }

    NodeData targetData()
        {
        return target;
        }

    public LayoutNode sourceLayout()
        {
        return source;
        }

    public LayoutNode targetLayout()
        {
        return target;
        }

    public Node2 sourceNode()
        {
        return edge.source();
        }

    public Node2 targetNode()
        {
        return edge.target();
        }

    public double span()
        {
        source.coordinate().offsetTo( target.coordinate(), delta );

        // Only the x component counts, taken as an absolute value. The vertical offset is ignored.
        return Math.abs( delta.x() );
        }
    }
