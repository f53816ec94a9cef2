package app.talnozo;

import layout.LayoutBase;
import layout.LayoutGraph;
import layout.Layouter;
import app.layout.group.Hierarchy;
import app.layout.labeling.LabelLayouter;

/**
 * A stage that hides the edges at group nodes during the layout and
 * afterwards lets a delegate place the labels of these edges.
 */
class SelectedLabelsStage extends LayoutBase
{
    private boolean enabled;
    private Layouter delegate;
    private Object selectionKey;

    /**
     * Creates a new stage with a {@link LabelLayouter} as delegate.
     */
    public SelectedLabelsStage() {
        super();
 	  	this.enabled = true;
        delegate = new LabelLayouter();
        selectionKey = Layouter.DEFAULT_SELECTION_KEY;
    }


    /**
     * Returns whether or not this stage runs the additional selection pass
     * after the delegate placed the labels.
     */
    public boolean getEnabled()
    {
        return enabled;
    }

    /**
     * Configures whether or not this stage runs the additional selection pass.
     * @param enabled true to run the selection pass.
     */
    public void setEnabled( final boolean enabled ) {
        this.enabled = enabled;
    }

    /**
     * Returns the key that is used for the data provider containing 
     * information about which edges are selected and which ones are not.
     */
    public Object getSelectionKey()
    {
        return selectionKey;
    }

    /**
     * Configures the data provider key that contains selection
     * information for the graph.
     * @param selectionKey the selection key of the provider that contains selection state.
     */
    public void setSelectionKey( final Object selectionKey ) {
        this.selectionKey = selectionKey;
    }


    /**
     * Returns the delegate that is applied to the selected edges.
     */
    public Layouter getDelegate()
    {
        return delegate;
    }

    /**
     * Configures the delegate that is applied to the selected edges.
     * @param delegate the layouter to use.
     */
    public void setDelegate( final Layouter delegate ) {
        this.delegate = delegate;
    }


    public boolean canLayout(final LayoutGraph graph) {
        return true;
    }

	/**
	 * Lays out flat graphs directly. Otherwise the edges at group nodes are hidden
	 * during the layout and their labels are placed afterwards.
	 */
	public void doLayout( final LayoutGraph graph )
	{
        // A graph without groups takes no extra work: the core layout runs on all edges and no
        // selection pass follows.
        if (Hierarchy.isFlat(graph)) {
            doLayout2( graph );
            return;
        }

        final Hierarchy gh = new Hierarchy(graph);

        final app.util.Batch hhb = new app.util.Batch( graph );
        final app.graph.BoolMap reversedEdges = graph.createEdgeMap();
        boolean anySelected = false;
        // edges at group nodes are marked as selected and hidden from the layout.
        for (app.graph.EdgeCursor ec = graph.edges(); ec.ok(); ec.next())
        {
            final app.graph.Edge e = ec.edge();
            // An edge counts if either end is a group node; each such edge is flagged in
            // reversedEdges and hidden, so the core layout sees only edges between ordinary nodes.
            if (gh.isGroupNode( e.source() ) || gh.isGroupNode( e.target()))
            {

                anySelected = true;

                reversedEdges.setBool(e, true);

                hhb.hide( e );
            }
        }

        doLayout2( graph );

        // If no edge touched a group node, nothing was hidden, so restoring and label placement
        // are skipped.
        if (anySelected)
        {
            // The edges must be back in the graph before the delegate and the selection pass can
            // place their labels.
            hhb.restoreEdges();

            applyStoredSelection( graph, reversedEdges );
            
            if (enabled)
            {
                // place the labels of the selected edges.
                final String selectionKey = "SELECTED_LABELS";

                // The provider is bound to the "SELECTED_LABELS" key only for this pass and is
                // removed right after it.
                graph.addDataProvider( selectionKey, new LayoutPoint(this, graph, reversedEdges ) );

                final app.layout.selection.SelectionPass sp = new app.layout.selection.SelectionPass();
                sp.setStrategy((byte) 0);
                sp.setNodeLabelsEnabled(false);
                sp.setEdgeLabelsEnabled(true);
                sp.setSelectionKey(selectionKey);
                sp.doLayout( graph );
                graph.removeDataProvider( selectionKey );
            }
           
        }            
        // Reached on every non-flat path, whether or not any edge was hidden.
        graph.disposeEdgeMap( reversedEdges );

        gh.dispose();
	}


	/**
	 * Registers the given selection under the selection key while the delegate
	 * runs, and restores the data provider that was registered before.
	 */
    protected void applyStoredSelection( final LayoutGraph graph, final app.graph.BoolMap selectedEdges )
    {
        // With no delegate nothing is registered and the stored selection is not applied.
        if (delegate != null)
        {
            app.graph.DataProvider revertMe = null;
            if (selectionKey != null)
            {
                // Any provider already under the key is kept so it can be put back once the
                // delegate is done.
                revertMe = graph.getDataProvider(selectionKey);
                graph.addDataProvider(selectionKey, selectedEdges);
            }

            // Only a LabelLayouter is switched to mode 2 and pointed at the key; other delegates
            // get the provider but no configuration.
            if( delegate instanceof LabelLayouter) {
                LabelLayouter mlp = (LabelLayouter) delegate;
                mlp.setMode((byte) 2);
                mlp.setSelectionKey( selectionKey );
            }

            delegate.doLayout( graph );
            // The temporary provider is removed before the earlier one, if any, is registered
            // again.
            graph.removeDataProvider( selectionKey );
            
            if (revertMe != null)
            {
                graph.addDataProvider(selectionKey, revertMe);
            }
        }
    }


}
