package app.layout.labeling;

import app.graph.EdgeChain;
import layout.LabelContext;
import layout.Layouter;
import layout.MappedGraph;

/** Label arrangement core of {@link layout.LabelPlacer}: chooses the model parameters of labels. */
public interface CoreLayouter extends Layouter {
    void setEnabled(boolean enabled);

    void setDirected(boolean directed);

    void setContext(LabelContext context);

    /** Arranges the given node labels and edge labels ({@link layout.LabelItem}s) of the label graph. */
    void arrange(MappedGraph graph, EdgeChain nodeLabels, EdgeChain edgeLabels);
}
