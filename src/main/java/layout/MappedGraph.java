package layout;

import app.geom.NodeBounds;
import app.graph.DataConsumer;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Graph;
import app.graph.Node2;
import app.graph.NodeCursor;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

/**
 * A layout graph copied from a graph and its layout: each node and edge of the original gets a copy
 * with the same box, path and labels (edge labels wrapped as {@link LabelItem}s). Data providers of
 * the original are seen through the copy with keys mapped back to the originals. The result is read
 * through {@link #getResultLayout()} (keyed by the original elements) or written back with
 * {@link #writeBack()}.
 */
public class MappedGraph extends LayoutGraph {
    private final Graph original;
    private final GraphLayout layout;
    /** original element -> copy */
    private final Map<Object, Object> copies = new HashMap<Object, Object>();
    /** copy element or label -> original */
    private final Map<Object, Object> originals = new HashMap<Object, Object>();

    public MappedGraph(LayoutGraph graph) {
        this(graph, graph);
    }

    public MappedGraph(Graph graph, GraphLayout layout) {
        this.original = graph;
        this.layout = layout;
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            Node2 n = nc.node();
            Node2 c = createNode();
            map(n, c);
            copy(layout.getNodeBox(n), getNodeBox(c));
            setNodePorts(c, layout.getNodePorts(n));
        }
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            Edge e = ec.edge();
            Edge c = createEdge((Node2) copies.get(e.source()), (Node2) copies.get(e.target()));
            map(e, c);
            Disposer.copy(layout.getEdgeLayout(e), getEdgeLayout(c));
            Placeable[] labels = layout.getEdgePorts(e);
            Placeable[] items = new Placeable[labels.length];
            for (int i = 0; i < labels.length; i++) {
                items[i] = new LabelItem(labels[i]);
            }
            setEdgePorts(c, items);
        }
    }

    private void map(Object orig, Object copy) {
        copies.put(orig, copy);
        originals.put(copy, orig);
    }

    private static void copy(Rect from, Rect to) {
        to.setSize(from.getWidth(), from.getHeight());
        to.setLocation(from.getX(), from.getY());
    }

    /** Map from the original elements to their copies. */
    public static Map<Object, Object> getElementMap(MappedGraph g) {
        return g.copies;
    }

    /** Map from the copy elements to their originals. */
    public static Map<Object, Object> getNodeMap(MappedGraph g) {
        return g.originals;
    }

    /** A provider of this graph, else the original's one seen with mapped keys. */
    @Override
    public DataProvider getDataProvider(Object key) {
        DataProvider dp = super.getDataProvider(key);
        if (dp != null) {
            return dp;
        }
        dp = original.getDataProvider(key);
        if (dp == null) {
            return null;
        }
        return dp instanceof DataConsumer ? new DelegatingSetter(this, dp) : new KeyMappingProvider(this, dp);
    }

    /** Size values need no conversion: the copy keeps the coordinates of the original. */
    NodeBounds convert(NodeBounds b) {
        return b;
    }

    /** The copy of an original node. */
    public Node2 getCopy(Node2 original) {
        return (Node2) copies.get(original);
    }

    /** The original of a copy edge. */
    public Object mapEdge(Edge e) {
        return originals.get(e);
    }

    public Painter edgeLayoutOf(Edge e) { return getEdgeLayout(e); }

    public Port[] nodePortsOf(Node2 n) { return getNodePorts(n); }

    public Placeable[] edgePortsOf(Edge e) { return getEdgePorts(e); }

    public Placeable[] placeablesOf(Edge e) { return getEdgePorts(e); }

    public Rectangle getBoundingBox() { return getBounds(); }

    /** The layout of the copy, looked up by the original elements. */
    public GraphLayout getResultLayout() {
        return new LayoutDataAccess(this);
    }

    /** Writes boxes, paths and label geometries of the copy to the original layout. */
    public void writeBack() {
        for (Map.Entry<Object, Object> en : copies.entrySet()) {
            Object o = en.getKey();
            if (o instanceof Node2) {
                copy(getNodeBox(en.getValue()), layout.getNodeBox(o));
            } else {
                Disposer.copy(getEdgeLayout(en.getValue()), layout.getEdgeLayout(o));
                for (Placeable p : getEdgePorts(en.getValue())) {
                    LabelItem item = (LabelItem) p;
                    if (item.getGeometry() != null) {
                        item.getOriginal().getLayout().setGeometry(item.getGeometry());
                    }
                }
            }
        }
    }
}
