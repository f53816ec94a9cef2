package app.layout.hierarchy;

import app.graph.Edge;
import app.graph.Node2;
import layout.LayoutGraph;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Interactive force layout. Work arrives as tasks (from a {@link LayouterListener}); each
 * {@link #step()} runs the queued tasks, drops the springs and nodes that have left the graph, then
 * moves every node with a positive weight along the spring forces of the edges added to it, scaled
 * by weight, friction and mass, in order of priority. A moved node's weight then decays by its
 * damping factor.
 */
public class Scheduler implements LayoutContext
    {
    private final LayoutModel model;
    private final Deque tasks = new ArrayDeque();
    private final List springs = new ArrayList();
    private final Map edgeWeights = new HashMap();
    private boolean dirty;
    private boolean running;

    /** @param graph graph the initial node boxes are read from; may be null (nodes start at 0,0) */
    public Scheduler( final LayoutGraph graph )
        {
        model = new LayoutModel( graph, this );
        }

    public LayoutModel model()
        {
        return model;
        }

    public void schedule( final Runnable task )
        {
        tasks.add( task );
        }

    public LayoutNode nodeOf( final Object node )
        {
        return model.find( node );
        }

    public LayoutContext context()
        {
        return this;
        }

    /** Runs the queued tasks and one move of the weighted nodes; returns one LayoutEvent per moved node. */
    public List step()
        {
        running = true;
        while ( !tasks.isEmpty() )
            {
            ( (Runnable)tasks.poll() ).run();
            }
        final LayoutGraph graph = model.graph();
        if ( graph != null )
            {
            // what has left the graph stops acting: its springs and node data are dropped
            springs.removeIf( s -> !graph.contains( ( (LayoutEdge)s ).info().edge() ) );
            model.nodeData().removeIf( d -> !graph.contains( ( (NodeData)d ).getNode() ) );
            }
        final List order = new ArrayList( model.nodeData() );
        order.sort( ( a, b ) -> Double.compare( ( (NodeData)b ).priority, ( (NodeData)a ).priority ) );
        final List events = new ArrayList();
        for ( int i = 0; i < order.size(); i++ )
            {
            final NodeData d = (NodeData)order.get( i );
            if ( d.weight <= 0 || d.isFixed() )
                {
                continue;
                }
            final LayoutPoint force = new LayoutPoint();
            for ( int j = 0; j < springs.size(); j++ )
                {
                final EdgeInfo info = ( (LayoutEdge)springs.get( j ) ).info();
                final NodeData other = info.sourceData() == d ? info.targetData()
                        : info.targetData() == d ? info.sourceData() : null;
                final double dist = other == null ? 0 : d.distance( other );
                if ( dist > 0 )
                    {
                    final double k = 0.5 * edgeWeight( info.edge() ) * ( dist - info.length() ) / dist;
                    force.add( k * d.dx( other ), k * d.dy( other ), 0 );
                    }
                }
            for ( int j = 0; j < order.size(); j++ )
                {
                final NodeData other = (NodeData)order.get( j );
                final double dist = d.distance( other );
                if ( other != d && dist > 0 && d.charge * other.charge != 0 )
                    {
                    final double f = -d.charge * other.charge / ( dist * dist * dist );
                    force.add( f * d.dx( other ), f * d.dy( other ), 0 );
                    }
                }
            final double scale = d.weight * ( 1 - d.friction ) / d.mass;
            final double x0 = d.getX(), y0 = d.getY();
            d.moveTo( x0 + force.x() * scale, y0 + force.y() * scale );
            d.weight *= d.damping;
            events.add( new LayoutEvent( model, d, x0, y0, d.getX(), d.getY(), d.width(), d.height() ) );
            }
        dirty = false;
        running = false;
        return events;
        }

    private double edgeWeight( final Edge edge )
        {
        final Double w = (Double)edgeWeights.get( edge );
        return w == null ? 1 : w.doubleValue();
        }

    public void invokeLater( final Runnable runnable )
        {
        schedule( runnable );
        }

    public void dirtyEdge( final LayoutEdge edge )
        {
        dirty = true;
        }

    public boolean isDirty()
        {
        return dirty || !tasks.isEmpty();
        }

    public void addEdge( final LayoutEdge edge )
        {
        springs.add( edge );
        dirty = true;
        }

    public boolean isRunning()
        {
        return running;
        }

    public void setEdgeWeight( final Edge edge, final double weight )
        {
        edgeWeights.put( edge, Double.valueOf( weight ) );
        }

    public void setWeight( final Node2 node, final double weight )
        {
        model.nodeInfo( node ).weight = weight;
        }

    public void setPriority( final Node2 node, final double prio )
        {
        model.nodeInfo( node ).priority = prio;
        }

    public void setDamping( final Node2 node, final double damping )
        {
        model.nodeInfo( node ).damping = damping;
        }

    public void setMass( final Node2 node, final double mass )
        {
        model.nodeInfo( node ).mass = mass;
        }

    public void setCharge( final Node2 node, final double charge )
        {
        model.nodeInfo( node ).charge = charge;
        }

    public void setFriction( final Node2 node, final double friction )
        {
        model.nodeInfo( node ).friction = friction;
        }

    public void setPosition( final Node2 node, final Coordinate position )
        {
        moveTo( node, position.x(), position.y() );
        }

    public void moveTo( final Node2 node, final double x, final double y )
        {
        model.nodeInfo( node ).moveTo( x, y );
        }

    public void addNode( final Node2 node )
        {
        model.nodeInfo( node );
        }

    public EdgeInfo edgeInfo( final LayoutModel model, final Object data )
        {
        return new EdgeInfo( model, (Edge)data );
        }

    /** Node data centered on the node's box when the node belongs to the model's graph, else at 0,0. */
    public NodeData nodeInfo( final LayoutModel model, final Object data )
        {
        final Node2 n = (Node2)data;
        final LayoutGraph g = model.graph();
        if ( g != null && n.getGraph() == g )
            {
            return new NodeData( n, g.getCenterX( n ), g.getCenterY( n ), g.getWidth( n ), g.getHeight( n ) );
            }
        return new NodeData( n, 0, 0, 0, 0 );
        }
    }
