package layout;

import app.geom.Bounds;
import app.geom.Insets2;
import app.graph.DataProvider;
import app.graph.Node2;

/** Free space (halo) kept around a node, read from the {@link #DATA_KEY} provider of a graph. */
public class NodeMargins extends Insets2 {
    /** Key of the node margins (values NodeMargins or anything Insets2.from converts). */
    public static final Object DATA_KEY = "layout.NodeMargins.DATA_KEY";
    public static final NodeMargins NONE = new NodeMargins(0, 0, 0, 0);
    public static final NodeMargins DEFAULT = NONE;

    public NodeMargins(double top, double left, double bottom, double right) {
        super(top, left, bottom, right);
    }

    /** The margins of a node; NONE when the graph has none for it. */
    public static NodeMargins of(LayoutGraph g, Node2 n) {
        DataProvider dp = g.getDataProvider(DATA_KEY);
        Object v = dp != null ? dp.get(n) : null;
        if (v instanceof NodeMargins) {
            return (NodeMargins) v;
        }
        Insets2 i = v != null ? Insets2.from(v) : null;
        return i != null ? new NodeMargins(i.top, i.left, i.bottom, i.right) : NONE;
    }

    public static NodeMargins get(LayoutGraph g, Node2 n) { return of(g, n); }

    public static NodeMargins getMargins(LayoutGraph g, Node2 n) { return of(g, n); }

    public static Insets2 insetsOf(LayoutGraph g, Node2 n) { return of(g, n); }

    /** The node box widened by its margins. */
    public static Bounds nodeBounds(LayoutGraph g, Node2 n) {
        NodeMargins m = of(g, n);
        Rect r = g.getNodeBox(n);
        return new Bounds(r.getX() - m.left, r.getY() - m.top, r.getWidth() + m.left + m.right,
                r.getHeight() + m.top + m.bottom);
    }

    public static boolean hasMargins(LayoutGraph g) {
        return g.getDataProvider(DATA_KEY) != null;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NodeMargins)) {
            return false;
        }
        NodeMargins m = (NodeMargins) o;
        return m.top == top && m.left == left && m.bottom == bottom && m.right == right;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(top, left, bottom, right);
    }
}
