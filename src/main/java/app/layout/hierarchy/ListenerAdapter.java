/*
 * Layout listener that, on each apply, flushes the arranger's updater and then updates it with the
 * model's graph. When the arranger has no updater it does nothing.
 */
package app.layout.hierarchy;

class ListenerAdapter implements LayoutListener
    {
    private final Arranger arranger;

    ListenerAdapter( final Arranger vis )
        {
        super();

        arranger = vis;
        }

    public void apply( final LayoutEdge act, final LayoutModel layoutModel )
        {
        if ( Arranger.updater( arranger ) == null )
            {
            return;
            }

        Arranger.updater( arranger ).flush();
        Arranger.updater( arranger ).update( layoutModel.graph() );
        }
    }
