package app.layout.hierarchy;

/** Callback run by the force layout with the current spring and the model. */
public interface LayoutListener
    {
    void apply( LayoutEdge edge, LayoutModel model );
    }
