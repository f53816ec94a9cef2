package layout;

import app.geom.BoundsHolder;

/** Layout of an edge label: its model ({@link #getNode()}), the model parameter and its geometry. */
public interface Placeable {
    Bender getNode();

    Object getValue();

    void setValue(Object value);

    /** The model parameter (same as {@link #getValue()}). */
    default Object getModel() { return getValue(); }

    BoundsHolder getLayout();

    Object getShape();
}
