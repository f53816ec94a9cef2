package app.talnozo;

import layout.LayoutBase;
import layout.LayoutGraph;
import layout.Layouter;

/**
 * Hides the edges marked in the data provider registered under
 * {@link #getEdgeHideKey()} while the delegate lays out the graph,
 * and restores them afterwards.
 */
class EdgeHiderStage extends LayoutBase
{
    /**
     * Providers must be registered under an equal key, which getEdgeHideKey hands out.
     */
    private static final Object edgeHideKey = "y.module.TalnoZoModule.EdgeHiderStage.EDGE_HIDE_DPKEY";
   
    EdgeHiderStage(final Layouter delegate) {
      super(delegate);
    }

    public boolean canLayout(final LayoutGraph graph) { return canLayout2( graph ); }


    public void doLayout( final LayoutGraph graph )
    {
        app.util.Batch hideBatch = null;
       
        final app.graph.DataProvider edgeHideSpecDp = graph.getDataProvider(edgeHideKey);
        // Without a provider under this key nothing is hidden and the delegate sees every edge.
        if (edgeHideSpecDp != null)
        {
            hideBatch = new app.util.Batch(graph);
            for (app.graph.EdgeCursor ec = graph.edges(); ec.ok(); ec.next())
            {
                final app.graph.Edge e = ec.edge();
                if (edgeHideSpecDp.getBool(e) )
                {
                    // hide this edge from layout process altogether.
                    hideBatch.hide(e);
                }
            }
        }

        // The delegate runs while the marked edges are hidden, so it neither places nor routes
        // them.
        doLayout2( graph );
       
        if (hideBatch != null)
        {
            // Puts the hidden edges back after the delegate has finished, so the caller sees every
            // edge again.
            hideBatch.unhideAll();
        }
    }


    /**
     * Returns the key of the data provider that marks the edges to hide
     * during the layout.
     * @return the key of the data provider containing the edge hide state.
     */
    static Object getEdgeHideKey() {
        return edgeHideKey;
    }

}
