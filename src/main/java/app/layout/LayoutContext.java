package app.layout;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import layout.LayoutBase;
import layout.LayoutGraph;
import layout.Layouter;

/**
 * Orthogonal edge router stage: runs its core layouter (if any), then routes the edges in its
 * sphere of action with {@link EdgeRouter}. Spheres: 0 all edges, 2 the edges marked in the
 * provider under the selected-edges key, 4 the edges at nodes marked under the selected-nodes key.
 * The stages of this package find it in their chain of core layouters.
 */
public class LayoutContext extends LayoutBase {
    /** Guard flag read by the stages; always 0. */
    public static int DEBUG = 0;

    private byte sphere;
    private Object selectedEdgesKey = "app.layout.LayoutContext.SELECTED_EDGES";
    private final Object selectedNodesKey = "app.layout.LayoutContext.SELECTED_NODES";
    private final double spacing = 10;
    private final double minimumDistance = 10;
    private final double nodeSize = 1;

    public LayoutContext() {
    }

    public LayoutContext(Layouter core) {
        super(core);
    }

    public boolean canLayout(LayoutGraph graph) {
        return getLayout() == null || getLayout().canLayout(graph);
    }

    public void doLayout(LayoutGraph graph) {
        if (getLayout() != null) {
            getLayout().doLayout(graph);
        }
        new EdgeRouter().canLayout2(graph);
        DataProvider edges = graph.getDataProvider(selectedEdgesKey);
        DataProvider nodes = graph.getDataProvider(selectedNodesKey);
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            Edge e = ec.edge();
            if (inSphere(sphere, edges, nodes, e)) {
                EdgeRouter.route(graph, e, minimumDistance);
            }
        }
    }

    /** Whether e lies in the sphere: 0 every edge, 2 marked in edges, 4 with an end marked in nodes. */
    static boolean inSphere(byte sphere, DataProvider edges, DataProvider nodes, Edge e) {
        return sphere == 2 ? edges != null && edges.getBool(e)
                : sphere == 4 ? nodes != null && (nodes.getBool(e.source()) || nodes.getBool(e.target()))
                : true;
    }

    /** The sphere of action: 0 all edges, 2 selected edges, 4 edges at selected nodes. */
    public byte getSphereOfAction() { return sphere; }

    public byte getType() { return getSphereOfAction(); }

    public byte getMode() { return getSphereOfAction(); }

    public byte getSide() { return getSphereOfAction(); }

    public void setSphereOfAction(byte sphere) { this.sphere = sphere; }

    public void setType(byte sphere) { setSphereOfAction(sphere); }

    public void setMode(byte sphere) { setSphereOfAction(sphere); }

    public void setPhase(byte sphere) { setSphereOfAction(sphere); }

    /** Key of the edge provider read in sphere 2. */
    public Object getSelectedEdgesKey() { return selectedEdgesKey; }

    public Object getKey() { return getSelectedEdgesKey(); }

    public Object getDataKey() { return getSelectedEdgesKey(); }

    public Object getMarkerKey() { return getSelectedEdgesKey(); }

    public Object getValue() { return getSelectedEdgesKey(); }

    public void setValue(Object key) { this.selectedEdgesKey = key; }

    /** Key of the node provider read in sphere 4. */
    public Object getSelectedNodesKey() { return selectedNodesKey; }

    public Object getSourceKey() { return getSelectedNodesKey(); }

    /** Grid spacing of the routes. */
    public double getSpacing() { return spacing; }

    /** Distance kept between routes and nodes (self loops). */
    public double getMinimumDistance() { return minimumDistance; }

    /** Size of the helper nodes the stages create for the router. */
    public double getNodeSize() { return nodeSize; }
}
