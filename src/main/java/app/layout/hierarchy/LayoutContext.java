/*
 * Services a layout run offers to its parts. It covers deferred execution through invokeLater,
 * dirty and added edges, and the running and dirty state. It sets per-node weight, priority,
 * damping, mass, charge and friction, and per-edge weight. It places nodes by coordinate or by x
 * and y, and creates the EdgeInfo and NodeData records for a model.
 */
package app.layout.hierarchy;

import app.graph.Edge;
import app.graph.Node2;

public interface LayoutContext
    {
    public abstract void invokeLater( Runnable runnable );

    public abstract void dirtyEdge( LayoutEdge edge );

    public abstract boolean isDirty();

    public abstract void addEdge( LayoutEdge edge );

    public abstract boolean isRunning();

    public abstract void setEdgeWeight( Edge edge, double weight );

    /**
     * LayouterListener.raiseNodeWeight calls this with values capped at 1.0.
     */
    public abstract void setWeight( Node2 node, double weight );

    public abstract void setPriority( Node2 node, double prio );

    public abstract void setDamping( Node2 node, double damping );

    public abstract void setMass( Node2 node, double mass );

    public abstract void setCharge( Node2 node, double charge );

    public abstract void setFriction( Node2 node, double friction );

    public abstract void setPosition( Node2 node, Coordinate position );

    public abstract void moveTo( Node2 node, double x, double y );

    public abstract void addNode( Node2 node );

    public abstract EdgeInfo edgeInfo( LayoutModel model, Object data );

    public abstract NodeData nodeInfo( LayoutModel model, Object data );
    }
