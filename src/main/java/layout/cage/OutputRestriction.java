package layout.cage;

import layout.LayoutGraph;
import layout.cage.hierarchy.LayoutItem;

/**
 * Restriction of the cage layouter's output: none, an aspect ratio, or a rectangle, circle or
 * ellipse cage. applyTo sets the item's cage; install and uninstall add and remove the cage's
 * regions (none by default).
 */
public abstract class OutputRestriction {
    public static final OutputRestriction NONE = new NoneRestriction();

    OutputRestriction() {
    }

    public static OutputRestriction createAspectRatioRestriction(double ratio) {
        return new AspectRatioRestriction(ratio);
    }

    public static OutputRestriction createRectangularCageRestriction(double x, double y, double width, double height) {
        return new RectangleCageRestriction(x, y, width, height);
    }

    public static OutputRestriction createCircularCageRestriction(double x, double y, double radius) {
        return new CircleCageRestriction(x, radius, y);
    }

    public static OutputRestriction createEllipticalCageRestriction(double x, double y, double width, double height) {
        return new EllipseCageRestriction(x, y, width, height);
    }

    abstract void applyTo(LayoutItem item);

    /** The cage set by applyTo is kept by the item itself. */
    LayoutItem getCage(LayoutItem item) {
        return item;
    }

    void install(LayoutItem item, LayoutGraph graph) {
    }

    void uninstall(LayoutItem item, LayoutGraph graph) {
    }
}
