package app.layout.hierarchy;

import app.graph.EdgeCursor;
import app.graph.NodeCursor;
import graphlib.layout.cage.hierarchy.ConstraintSet;
import graphlib.layout.cage.hierarchy.HierarchyStage;
import layout.LayoutGraph;

import java.util.ArrayList;
import java.util.List;

/**
 * Force pipeline over a whole graph: the handlers adjust the model and graph, every node gets force
 * data (its weight decays by the iteration threshold each step), every edge a spring (the spacing
 * long, twice that unless compact), then the nodes move step by step
 * ({@link Scheduler#step()}) until the iteration budget is spent or no node moves more than the
 * tolerance; after each step, ring stages keep the nodes in their rings. The final centers are
 * written to the graph, then the post handlers run. Without compact, nodes repel each other with
 * the margin as charge.
 */
public class LayoutPipeline
    {
    private final List stages = new ArrayList();
    private final List handlers = new ArrayList();
    private final List posts = new ArrayList();
    private final IterationStage defaults = new IterationStage();
    private IterationStage stage;
    private ConstraintSet constraints;
    private boolean compact;
    private double margin, spacing = 50;

    /** @param compact initial compact setting */
    public LayoutPipeline( final boolean compact )
        {
        this.compact = compact;
        }

    /** Adds a stage: an {@link IterationStage} becomes the iteration settings, others run after each step. */
    public void add( final Object stage )
        {
        if ( stage instanceof IterationStage )
            {
            this.stage = (IterationStage)stage;
            }
        else
            {
            stages.add( stage );
            }
        }

    public void addStage( final HierarchyStage stage )
        {
        add( stage );
        }

    public void addHandler( final LayoutListener handler )
        {
        handlers.add( handler );
        }

    public void addPost( final LayoutListener post )
        {
        posts.add( post );
        }

    /** Makes the relaxer the only post handler. */
    public void setRelaxer( final LayoutListener relaxer )
        {
        posts.clear();
        posts.add( relaxer );
        }

    public IterationStage getStage()
        {
        return stage != null ? stage : defaults;
        }

    public IterationStage getDefaults()
        {
        return defaults;
        }

    public void setConstraints( final ConstraintSet constraints )
        {
        this.constraints = constraints;
        }

    public void setCompact( final boolean compact )
        {
        this.compact = compact;
        }

    public void setMargin( final double margin )
        {
        this.margin = margin;
        }

    public void setSpacing( final double spacing )
        {
        this.spacing = spacing;
        }

    public void run( final LayoutGraph graph )
        {
        final Scheduler engine = new Scheduler( graph );
        final LayoutModel model = engine.model();
        final IterationStage it = getStage();
        apply( handlers, model );
        for ( NodeCursor nc = graph.nodes(); nc.ok(); nc.next() )
            {
            model.nodeInfo( nc.node() ).moveTo( graph.getCenterX( nc.node() ), graph.getCenterY( nc.node() ) );
            engine.setWeight( nc.node(), 1 );
            engine.setDamping( nc.node(), 1 - it.threshold() );
            engine.setCharge( nc.node(), compact ? 0 : margin );
            }
        for ( EdgeCursor ec = graph.edges(); ec.ok(); ec.next() )
            {
            final EdgeInfo info = (EdgeInfo)model.edgeInfo( ec.edge() );
            info.setLength( compact ? spacing : 2 * spacing );
            engine.addEdge( new LayoutEdge( info ) );
            }
        for ( long i = 0; i < it.getBudget(); i++ )
            {
            double moved = 0;
            final List events = engine.step();
            for ( int j = 0; j < events.size(); j++ )
                {
                final LayoutEvent e = (LayoutEvent)events.get( j );
                moved = Math.max( moved, Math.hypot( e.endX() - e.startX(), e.endY() - e.startY() ) );
                }
            for ( int j = 0; j < stages.size(); j++ )
                {
                final Object s = stages.get( j );
                final Object content = s instanceof HierarchyStage ? ( (HierarchyStage)s ).getContent() : s;
                if ( content instanceof RingNode )
                    {
                    for ( NodeCursor nc = graph.nodes(); nc.ok(); nc.next() )
                        {
                        final NodeData d = model.nodeInfo( nc.node() );
                        final LayoutPoint p = new LayoutPoint( d.getX(), d.getY() );
                        ( (RingNode)content ).place( d, null, p );
                        d.moveTo( p.x(), p.y() );
                        }
                    }
                }
            if ( moved < it.tolerance() )
                {
                break;
                }
            }
        for ( NodeCursor nc = graph.nodes(); nc.ok(); nc.next() )
            {
            final NodeData d = model.nodeInfo( nc.node() );
            graph.setCenter( nc.node(), d.getX(), d.getY() );
            }
        apply( posts, model );
        }

    private static void apply( final List listeners, final LayoutModel model )
        {
        for ( int i = 0; i < listeners.size(); i++ )
            {
            ( (LayoutListener)listeners.get( i ) ).apply( null, model );
            }
        }
    }
