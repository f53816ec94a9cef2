package app.layout.labeling;

import app.geom.Bounds;
import app.graph.Edge;
import app.graph.EdgeChain;
import app.graph.Node2;
import app.graph.NodeCursor;
import layout.LabelCandidate;
import layout.LabelContext;
import layout.LabelItem;
import layout.LayoutGraph;
import layout.MappedGraph;
import layout.LabelPlacer;
import layout.Port;
import layout.Rect;

import java.awt.geom.Rectangle2D;

/**
 * Gives each label the parameter of the first candidate of its model that overlaps no node box
 * (a candidate inside the node of its node label may overlap that node), else the model's default
 * parameter. Disabled, it does nothing.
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
        for (Object o : nodeLabels) {
            Port label = (Port) o;
            label.setValue(choose(graph, label.getModel().getPlacementCandidates(label,
                    graph.nodeBoxOf(graph.getCopy(label.getNode()))), label.getModel().getDefaultKey()));
        }
        for (Object o : edgeLabels) {
            LabelItem item = (LabelItem) o;
            Edge e = item.getBinding() != null ? item.getBinding().getEdge() : null;
            if (e != null) {
                item.setValue(choose(graph, item.getNode().getPlacementCandidates(item, graph.painterOf(e),
                        graph.nodeBoxOf(e.source()), graph.nodeBoxOf(e.target())), item.getNode().getUserObject()));
            }
        }
    }

    /** The parameter of the first candidate that overlaps no node box, else the default. */
    private static Object choose(MappedGraph graph, EdgeChain candidates, Object defaultParameter) {
        for (Object o : candidates) {
            LabelCandidate c = (LabelCandidate) o;
            if (!overlapsNode(graph, c)) {
                return c.getParameter();
            }
        }
        return defaultParameter;
    }

    private static boolean overlapsNode(MappedGraph graph, LabelCandidate c) {
        Bounds box = c.getBox().getBounds();
        Node2 own = c.isInside() ? graph.getCopy(((Port) c.getLabel()).getNode()) : null;
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            Rect r = graph.nodeBoxOf(nc.node());
            if (nc.node() != own && new Rectangle2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight())
                    .intersects(box.x, box.y, box.width, box.height)) {
                return true;
            }
        }
        return false;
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
