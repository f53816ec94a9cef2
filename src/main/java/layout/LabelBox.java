package layout;

import app.geom.Point;
import app.geom.NodeBounds;

/**
 * A simple mutable {@link Rect} implementation that stores location and size.
 */
public class LabelBox implements Rect {
    /** Current x-coordinate of the upper left corner of the box. */
    protected double x;

    /** Current y-coordinate of the upper left corner of the box. */
    protected double y;

    /** Current width of the box. */
    protected double width;

    /** Current height of the box. */
    protected double height;

    /** Creates an empty box (0,0,0,0). */
    public LabelBox() {
    }

    /**
     * The four values are copied, so later changes to rect do not affect this box.
     */
    public LabelBox(final Rect rect) {
        this(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    /**
     * Creates a new LabelBox with the specified properties.
     * @param x The current x-coordinate of the upper left corner of the box.
     * @param y The current y-coordinate of the upper left corner of the box.
     * @param width The current width of this box.
     * @param height The current height of this box.
     */
    public LabelBox(final double x, final double y, final double width, final double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Creates a new LabelBox with the specified properties.
     * @param p the upper left corner
     * @param size width and height
     */
    public LabelBox(final Point p, final NodeBounds size) {
        // This reads the public fields of p and size directly.
        this(p.x, p.y, size.width, size.height);
    }

    public void setLocation(final double x, final double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * This uses the current width and height, so set the size first. Width 10, height 4 and center
     * (50, 20) give the corner (45, 18).
     */
    public void setCenter(double x, double y) {
        this.x = x - width / 2.0;
        this.y = y - height / 2.0;
    }

    /**
     * Sets the width and height of this box.
     */
    public void setSize(final double width, final double height) {
        // The upper left corner stays fixed, so the center moves with the new size.
        this.width = width;
        this.height = height;

    }

    public void setHeight(final double height) {
        this.height = height;
    }

    public void setWidth(final double width) {
        this.width = width;
    }

    /**
     * Sets the x-coordinate of the upper left corner.
     */
    public void setX(final double x) {
        this.x = x;
    }

    /**
     * Sets the y-coordinate of the upper left corner.
     */
    public void setY(final double y) {
        this.y = y;
    }

    public double getHeight() { return height; }

    public double getWidth() { return width; }

    public double getX() { return x; }

    public double getY() { return y; }
}
