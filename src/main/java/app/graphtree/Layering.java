/*
 * Holds the state of a collapsible group node realizer: a collapsed flag, base insets (15 on each
 * side by default), four overflow values read back as border insets, and an auto-bounds flag. The
 * public setters for the collapsed state, base insets and border insets raise boundsDirty, which
 * starts true. Callers clear it with setBoundsDirty. The bounds handler from getCycleGuard is a
 * NodeBoundsAdapter made on first use and reused after that. The package-level static accessors
 * read the position and size and write the flag and overflow fields directly.
 */
package app.graphtree;

import app.geom.Insets2;
import app.table.NodeBounds;
import app.table.PropertyHolder;

/**
 * Configurable group node realizer: a PropertyHolder that can be collapsed, with base insets around
 * its children (getSize) and border insets kept beyond them (getFrame). Its automatic bounds
 * (getCycleGuard) are computed by its NodeLayout, a NodeBoundsProvider unless one is set.
 */
public class Layering extends PropertyHolder implements SizedNode {
    /**
     * The layout of the group's bounds and insets; the realizer is itself the holder that
     * layoutHolder, boundsHolder and insetsHolder return.
     */
    NodeLayout layout = new NodeBoundsProvider();

    private boolean collapsed;
    /**
     * Starts true so that a new realizer's bounds count as stale until a caller clears the flag.
     */
    private boolean boundsDirty = true;
    private boolean autoBounds;
    private Insets2 baseInsets = new Insets2(15, 15, 15, 15);
    private double topOverflow;
    private double leftOverflow;
    private double bottomOverflow;
    private double rightOverflow;
    private BoundsHandler boundsHandler;

    public Layering() {
    }

    /**
     * Copies layout, collapsed, autoBounds and the base insets from another Layering. The base
     * Insets2 reference is shared, while setFrame copies the source's border insets into this
     * realizer's own fields. Any other source gets only what the superclass constructor takes.
     */
    public Layering(NodeBounds source) {
        super(source);
        if (source instanceof Layering) {
            Layering l = (Layering) source;
            layout = l.layout;
            collapsed = l.collapsed;
            autoBounds = l.autoBounds;
            baseInsets = l.baseInsets;
            setFrame(l.getFrame());
        }
    }

    public NodeBounds copy(NodeBounds source) {
        return new Layering(source);
    }

    /**
     * Built lazily once per realizer. Copies made through the constructor do not take over the
     * source's handler, so each gets its own adapter.
     */
    public BoundsHandler getCycleGuard() {
        if (boundsHandler == null) {
            boundsHandler = new NodeBoundsAdapter(this);
        }
        return boundsHandler;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        // Only a real change marks the bounds dirty; setting the current value leaves boundsDirty
        // as it is.
        if (this.collapsed != collapsed) {
            this.collapsed = collapsed;
            boundsDirty = true;
        }
    }

    public boolean isBoundsDirty() {
        return boundsDirty;
    }

    public void setBoundsDirty(boolean dirty) {
        boundsDirty = dirty;
    }

    /** Whether the automatic bounds are on (NodeBoundsAdapter.apply). */
    public boolean isBoundsEnabled() {
        return autoBounds;
    }

    public void setSize(Insets2 insets) {
        // Keeps the passed object itself rather than a copy.
        baseInsets = insets;
        boundsDirty = true;
    }

    public Insets2 getSize() {
        return baseInsets;
    }

    public Insets2 getBaseInsets() { return getSize(); }

    public void setFrame(Insets2 insets) {
        topOverflow = insets.top;
        leftOverflow = insets.left;
        bottomOverflow = insets.bottom;
        rightOverflow = insets.right;
        boundsDirty = true;
    }

    public Insets2 getFrame() {
        // Builds a new Insets2 on each call, so the returned object is not the realizer's own
        // storage.
        return new Insets2(topOverflow, leftOverflow, bottomOverflow, rightOverflow);
    }

    public Insets2 getBorderInsets() { return getFrame(); }

    // ---- accessors of NodeBoundsAdapter

    static boolean isFlag(Layering l) { return l.autoBounds; }

    /**
     * Writes the auto-bounds flag without touching boundsDirty.
     */
    static void setFlag(Layering l, boolean b) { l.autoBounds = b; }

    static Layering layoutHolder(Layering l) { return l; }

    static Layering boundsHolder(Layering l) { return layoutHolder(l); }

    static Layering insetsHolder(Layering l) { return layoutHolder(l); }

    /**
     * The single-side overflow setters, unlike setFrame, leave boundsDirty unchanged.
     */
    static void setTopOverflow(Layering l, double d) { l.topOverflow = d; }

    static void setLeftOverflow(Layering l, double d) { l.leftOverflow = d; }

    static void setBottomOverflow(Layering l, double d) { l.bottomOverflow = d; }

    static void setRightOverflow(Layering l, double d) { l.rightOverflow = d; }

    /**
     * These read the inherited x, y, width and height fields directly.
     */
    static double leftX(Layering l) { return l.x; }

    static double leftCheckX(Layering l) { return leftX(l); }

    static double rightX(Layering l) { return leftX(l); }

    static double rightCheckX(Layering l) { return leftX(l); }

    static double topY(Layering l) { return l.y; }

    static double topCheckY(Layering l) { return topY(l); }

    static double bottomY(Layering l) { return topY(l); }

    static double bottomCheckY(Layering l) { return topY(l); }

    static double rightWidth(Layering l) { return l.width; }

    static double rightCheckWidth(Layering l) { return rightWidth(l); }

    static double bottomHeight(Layering l) { return l.height; }

    static double bottomCheckHeight(Layering l) { return bottomHeight(l); }
}
