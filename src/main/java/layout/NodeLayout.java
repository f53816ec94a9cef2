/*
 * Runs the wrapped layouter on a MappedGraph built from a graph and a GraphLayout. layoutAt runs
 * the proxy even with no layouter set and returns its result layout without calling writeBack.
 * applyLayout writes the result back, and only when a layouter is set. doLayout and layoutNode
 * pass the LayoutGraph as both the graph and the positions.
 */
package layout;

public class NodeLayout extends LayoutBase {
    public NodeLayout() {
        super();
    }

    public NodeLayout(Layouter handler) {
        super();
        this.setLayout(handler);
    }

    public GraphLayout layoutNode(LayoutGraph graph) {
        return layoutAt(graph, graph);
    }

    public GraphLayout layoutAt(app.graph.Graph subgraph, GraphLayout positions) {
        MappedGraph proxy = new MappedGraph(subgraph, positions);
        doLayout2(proxy);
        return proxy.getResultLayout();
    }

    public void doLayout(LayoutGraph graph) {
        applyLayout(graph, graph);
    }

    public void applyLayout(app.graph.Graph subgraph, GraphLayout positions) {
        if (getLayout() != null) {
            MappedGraph proxy = new MappedGraph(subgraph, positions);
            doLayout2(proxy);
            proxy.writeBack();
        }
    }

    public boolean canLayout(LayoutGraph graph) {
        if (getLayout() != null) {
            return getLayout().canLayout(graph);
        }
        return true;
    }
}
