package layout.cage;

import app.graph.Node2;
import java.util.List;
import layout.LayoutGraph;

/** Gives the outline of a node as a list of points. */
public interface OutlineProvider {
    List getOutline(LayoutGraph graph, Node2 node);
}
