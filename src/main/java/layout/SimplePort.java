/*
 * Keeps a node label as just a geometry holder and a free parameter value; getModel and getNode
 * always return null, so callers get no label model or owner node from it.
 */
package layout;

import app.geom.BoundsHolder;
import app.geom.OrientedBox;
import app.graph.Node2;

/** A node label with only a geometry (no model, no node). */
public class SimplePort implements Port {
    /**
     * Starts as a zero-size box at the origin; setBox and getBounds both go through this one
     * holder.
     */
    private final BoundsHolder layout = new BoundsHolder(new app.geom.Bounds(0, 0, 0, 0));
    private Object value;

    public void setBox(OrientedBox box) { layout.setGeometry(box); }

    public RangeSpec getModel() { return null; }

    public Object getValue() { return value; }

    public void setValue(Object value) { this.value = value; }

    public BoundsHolder getLayout() { return layout; }

    public app.geom.Bounds getBounds() { return layout.getBounds(); }

    public Node2 getNode() { return null; }
}
