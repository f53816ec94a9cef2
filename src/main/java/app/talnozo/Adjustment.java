/*
 * Holds a scope, a view context and an applicability flag, all final and set once in the
 * constructor. The three getters return them unchanged, and nothing here computes or checks them.
 */
package app.talnozo;

import app.table.ViewContext;
import app.view.Scope;

/** Source of the scope and view context of a {@link DelegatingLayoutContext}. */
class Adjustment
{
    private final Scope scope;
    private final ViewContext viewContext;
    private final boolean applicable;

    Adjustment( final Scope scope, final ViewContext viewContext, final boolean applicable )
    {
        this.scope = scope;
        this.viewContext = viewContext;
        this.applicable = applicable;
    }

    Scope getScope()
    {
        return scope;
    }

    ViewContext getViewContext()
    {
        return viewContext;
    }

    boolean isApplicable()
    {
        return applicable;
    }
}
