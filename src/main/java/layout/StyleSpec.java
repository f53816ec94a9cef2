package layout;

import app.geom.OrientedBox;

/** Label layout data: the label geometry and its {@link StyleBuilder}. */
public class StyleSpec {
    private OrientedBox box;
    private final StyleBuilder style;

    public StyleSpec(OrientedBox box) {
        this(box, (Object) null);
    }

    public StyleSpec(OrientedBox box, Object shape) {
        this(box, new StyleBuilder(box.getSize()));
    }

    public StyleSpec(OrientedBox box, StyleBuilder style) {
        this.box = box;
        this.style = style;
    }

    public OrientedBox getPath() { return box; }
    public OrientedBox getBox() { return box; }
    public OrientedBox getGeometry() { return box; }
    public OrientedBox getTarget() { return box; }

    public void setBounds(OrientedBox box) { this.box = box; }

    /** Moves the box so that its bounding box starts at (x, y). */
    public void setPosition(double x, double y) {
        app.geom.Bounds b = box.getBounds();
        box = box.translated(x - b.getX(), y - b.getY());
    }

    public StyleBuilder getStyle() { return style; }
    public StyleBuilder getBuilder() { return style; }
    public StyleBuilder getConfig() { return style; }

    public double getWidth() { return box.getWidth(); }

    public double getHeight() { return box.getHeight(); }

    /** Size across the side the label sits on (its height). */
    public double getSize() { return box.getHeight(); }

    /** Extent along the side the label sits on (its width). */
    public double getExtent() { return box.getWidth(); }
}
