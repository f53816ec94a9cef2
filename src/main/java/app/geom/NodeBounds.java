/*
 * Immutable width and height; Bounds extends it with a position, so any Bounds can be passed where
 * only a size is needed.
 */
package app.geom;

/** Size (width, height). */
public class NodeBounds {
    public final double width;
    public final double height;

    public NodeBounds(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public double getWidth() { return width; }
    public double width() { return width; }
    public double getHeight() { return height; }
    public double height() { return height; }

    @Override
    public String toString() { return width + "x" + height; }
}
