/*
 * Port value pairing a RangeSpec, a changeable data object and a node with a BoundsHolder. The
 * Bounds constructor wraps the bounds in a new holder. The BoundsHolder constructor keeps the
 * given holder, so getBounds reads whatever that holder contains at call time.
 */
package layout;

public class NodeSpec implements Port {
    private RangeSpec spec;
    private Object data;
    private app.graph.Node2 node;
    private app.geom.BoundsHolder layout;

    public NodeSpec(RangeSpec spec, Object data, app.geom.Bounds layout, app.graph.Node2 node) {
        this.spec = spec;
        this.data = data;
        this.node = node;
        this.layout = new app.geom.BoundsHolder(layout);
    }

    public NodeSpec(RangeSpec spec, Object data, app.geom.BoundsHolder layout, app.graph.Node2 node) {
        this.spec = spec;
        this.data = data;
        this.layout = layout;
        this.node = node;
    }

    public app.geom.Bounds getBounds() {
        return layout.getBounds();
    }

    public app.geom.BoundsHolder getLayout() {
        return this.layout;
    }

    public RangeSpec getModel() {
        return spec;
    }

    public void setValue(Object data) {
        this.data = data;
    }

    public Object getValue() {
        return data;
    }

    public app.graph.Node2 getNode() {
        return node;
    }
}
