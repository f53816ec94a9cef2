package app.talnozo;

import layout.LayoutBase;
import layout.LayoutGraph;

/**
 * Runs the layout and, if enabled, afterwards places the labels selected
 * by the data provider registered under "selectionDPKey".
 */
class SelectionStoreStage extends LayoutBase
{
    private boolean enabled;

    /**
     * Creates a new stage.
     * @param enabled whether the selection pass runs after the layout.
     */
	SelectionStoreStage( final boolean enabled ) {
      super();
      this.enabled = enabled;
    }

    public boolean canLayout(final LayoutGraph graph) {
        return canLayout2( graph );
    }

    public void doLayout( final LayoutGraph graph ) {
        doLayout2( graph );
        if (enabled)
        {
            final String selectionKey = "selectionDPKey";
            final app.layout.selection.SelectionPass sp = new app.layout.selection.SelectionPass();
            sp.setStrategy((byte) 0);
            // Only edge labels are handled; node labels keep the positions the layout gave them.
            sp.setNodeLabelsEnabled(false);
            sp.setEdgeLabelsEnabled(true);
            sp.setSelectionKey(selectionKey);
            sp.doLayout( graph );
            // The provider under "selectionDPKey" is removed after one pass, so a later run needs
            // EdgeSelectionStage to register it again.
            graph.removeDataProvider( selectionKey );
        }
    }

}
