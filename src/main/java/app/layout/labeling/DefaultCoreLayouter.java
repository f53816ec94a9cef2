package app.layout.labeling;

import app.graph.Edge;
import app.graph.EdgeChain;
import layout.LabelContext;
import layout.LabelItem;
import layout.LayoutGraph;
import layout.MappedGraph;
import layout.LabelPlacer;

/**
 * Gives each edge label the model parameter that fits its current geometry best (the model's
 * getParameter for the label box, the edge path and the end node boxes). Disabled, it does nothing.
 */
public class DefaultCoreLayouter implements CoreLayouter {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    /** The choice here does not depend on edge direction. */
    public void setDirected(boolean directed) {
    }

    /** The choice here needs no context. */
    public void setContext(LabelContext context) {
    }

    public void arrange(MappedGraph graph, EdgeChain nodeLabels, EdgeChain edgeLabels) {
        if (!enabled) {
            return;
        }
        for (Object o : edgeLabels) {
            LabelItem item = (LabelItem) o;
            Edge e = item.getBinding() != null ? item.getBinding().getEdge() : null;
            if (e != null && item.getGeometry() != null) {
                item.setValue(item.getNode().getParameter(item.getGeometry(), graph.painterOf(e),
                        graph.nodeBoxOf(e.source()), graph.nodeBoxOf(e.target())));
            }
        }
    }

    public boolean canLayout(LayoutGraph graph) {
        return true;
    }

    /** Places the edge labels of the graph ({@link layout.LabelPlacer} with this core). */
    public void doLayout(LayoutGraph graph) {
        LabelPlacer placer = new LabelPlacer();
        placer.setCoreLayouter(this);
        placer.doLayout(graph);
    }
}
