package layout;

import app.graph.Edge;
import app.graph.EdgeCursor;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Bundles parallel edges around a layout: prepare hides every edge that has the same source and
 * target as an earlier one; restore puts them back with the path of that earlier edge.
 */
public class EdgeBundler {
    private final Map<Edge, Edge> bundled = new LinkedHashMap<Edge, Edge>();

    public void prepare(LayoutGraph g) {
        Map<List<Object>, Edge> first = new HashMap<List<Object>, Edge>();
        for (EdgeCursor ec = g.edges(); ec.ok(); ec.next()) {
            Edge e = ec.edge();
            List<Object> ends = List.of(e.source(), e.target());
            Edge rep = first.putIfAbsent(ends, e);
            if (rep != null) {
                bundled.put(e, rep);
            }
        }
        for (Edge e : bundled.keySet()) {
            g.hide(e);
        }
    }

    public void restore(LayoutGraph g) {
        for (Map.Entry<Edge, Edge> en : bundled.entrySet()) {
            Edge e = en.getKey();
            g.unhide(e);
            Disposer.copy(g.getEdgeLayout(en.getValue()), g.getEdgeLayout(e));
        }
        bundled.clear();
    }
}
