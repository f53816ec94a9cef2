package layout;

import app.graph.DataProvider;
import app.layout.LayoutContext;

/**
 * Wraps a layouter and provides access for configuration. Always calls
 * doLayout() on its LayoutContext.
 */
public class ValueLayouter implements Source {

    LayoutContext holder;

    /**
     * Creates an instance of ValueLayouter
     */
    public ValueLayouter() {
        holder = new LayoutContext();
        // The value is the data provider key used by layoutTemporarily. It starts as 0.0.
        holder.setValue(0.0);
    }

    /*
     * Returns the value of the wrapped layouter.
     */
    public Object getValue() {
        return holder.getValue();
    }

    /**
     * Sets the value.
     */
    public void setValue(Object value) {
        holder.setValue(value);
    }

    /**
     * Registers the given provider under the current value, runs the wrapped
     * layouter and afterwards restores the provider that was registered under
     * that value before.
     */
    public void layoutTemporarily(LayoutGraph graph, DataProvider selection,
        DataProvider selectedEdges) {
        Object defaultValue = getValue();
        // Remember the provider currently registered under the value.
        DataProvider previousSelection = graph.getDataProvider(defaultValue);
        // selectedEdges is registered under the value for the duration of the layout. It replaces
        // any provider registered there before.
        graph.setDataProvider(defaultValue, selectedEdges);
        holder.setValue(defaultValue);
        holder.setMode((byte) 2);
        holder.doLayout(graph);
        // The key is removed even when nothing was registered before, so in that case it ends up
        // unregistered.
        graph.removeDataProvider(defaultValue);
        // Reset the previous selection.
        if (previousSelection != null) {
            graph.setDataProvider(defaultValue, previousSelection);
        }
    }

    /**
     * @return Returns the holder.
     */
    public LayoutContext getHolder() {
        return holder;
    }

    /**
     * @param holder
     *            The holder to set.
     */
    public void setHolder(LayoutContext holder) {
        this.holder = holder;
    }

}
