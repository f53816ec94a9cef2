package app.layout.labeling;

import app.layout.selection.SelectionPass;
import layout.LayoutGraph;
import layout.Layouter;

/**
 * Labeling layouter: mode 2 places the edge labels of the edges the provider under the selection
 * key marks, any other mode places all labels.
 */
public class LabelLayouter implements Layouter
{
    private byte mode;
    private Object selectionKey;

    public void setMode( final byte mode )
    {
        this.mode = mode;
    }

    public void setSelectionKey( final Object selectionKey )
    {
        this.selectionKey = selectionKey;
    }

    public boolean canLayout( final LayoutGraph graph )
    {
        return true;
    }

    public void doLayout( final LayoutGraph graph )
    {
        final SelectionPass pass = new SelectionPass();
        if( mode == 2 )
        {
            pass.setNodeLabelsEnabled( false );
            pass.setSelectionKey( selectionKey );
        }
        pass.doLayout( graph );
    }
}
