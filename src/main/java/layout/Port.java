package layout;

import app.geom.BoundsHolder;
import app.graph.Node2;

/** Layout of a node label: its model, the model parameter and its geometry. */
public interface Port {
    RangeSpec getModel();

    Object getValue();

    void setValue(Object value);

    BoundsHolder getLayout();

    app.geom.Bounds getBounds();

    Node2 getNode();
}
