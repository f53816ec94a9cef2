package app.talnozo;

import app.layout.Arrangement;
import app.table.GraphComponent;
import app.table.GraphModel;
import app.table.GraphSource;
import app.table.ViewContext;

/**
 * A {@link GraphComponent} that takes its scope, view context and applicability
 * from the given {@link Adjustment}.
 */
class DelegatingLayoutContext extends GraphComponent
{

    private final Adjustment adjustment;

    /**
     * Creates a context that delegates to the given adjustment.
     * @param adjustment the source of the scope, view context and applicability.
     */
    DelegatingLayoutContext(final Adjustment adjustment) {
        super();
        // The adjustment is fixed at construction; every later query goes to it.
        this.adjustment = adjustment;
    }

    protected app.view.Scope getScope()
    {
        // Scope is read from the adjustment on each call rather than cached.
        return adjustment.getScope();
    }

    /**
     * Uses the view context of the adjustment, or the inherited one if it has none.
     */
    protected ViewContext getViewContext()
    {
        ViewContext vc = adjustment.getViewContext();
        if (vc == null)
        {
            vc = super.getViewContext();
        }
        return vc;
    }

    protected app.view.Viewport createViewport( final GraphSource baseObject, final GraphModel mappableGraphModel,
                                                        final Arrangement arrangement )
    {
        // Only passes through to the inherited viewport creation; no adjustment value is used
        // here.
        return super.createViewport(baseObject, mappableGraphModel, arrangement);
    }

    /**
     * Applicability depends only on the adjustment; the passed graph source is ignored.
     */
    protected boolean isApplicable( final GraphSource baseObject ) {
        return adjustment.isApplicable();
    }

}
