/*
 * Implements a group node for a hierarchical graph view. When expanded, its frame follows the
 * bounds of its children, padded by label-aware insets and an outer margin; when collapsed, it
 * keeps a stored size. Geometry is recomputed lazily: mutators set the dirty flag, and the
 * overridden getters (getX, getWidth, getBounds, contains and others) call updateBounds before
 * answering. updateBounds works through computeOuterBounds, computeContentBounds,
 * computeLabelInsets and computeChildrenBounds. Painting draws the base fill darkened by nesting
 * depth, an optional scaled picture of the inner graph, and the state label in a pass chosen by a
 * rendering hint. writeState and readState persist the fields in a versioned format whose current
 * version is GROUP_NODE_ID.
 */
package app.graphtree;

import app.geom.Insets2;
import app.graph.Graph;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.io.VersionMismatchException;
import app.table.BaseNode;
import app.table.BitMixer;
import app.table.EndpointProvider;
import app.table.GraphModel;
import app.table.GraphPainter;
import app.table.LabelItem;
import app.table.NodeBounds;
import app.table.RenderHints;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Defines a visualization node that can be used in conjunction with the
 * hierarchical graph view
 */
public class GroupNode extends BaseNode implements Collapsible, SizedNode,
    EndpointProvider {
    /**
     * Shared default icons, set once by the static initializer. writeState compares the node's
     * icons to these by identity and stores a single flag instead of the icon object.
     */
    public static final Icon closedGroupIcon;
    public static final Icon openGroupIcon;

    /**
     * Cached Class used to resolve the icon resources; it is filled in on first use.
     */
    static Class resourceClass;

    static {
        long key = BitMixer.range(-4902405364160693987L, 5049639578282702878L, null)
            .advance(256614192707743L) ^ 0x4f6039168b74L;

        Icon closed = null;
        Icon open = null;
        Class c = resourceClass
            != null ? resourceClass
            : (resourceClass = loadClass("app.graphtree.GroupNode"));
        try {
            // A relative name passed to Class.getResource resolves against the class's package. A
            // missing image makes ImageIcon fail, and the catch below leaves that icon null.
            closed = new ImageIcon(c.getResource(
                "resource/default_closed_group_icon.gif"));
            open   = new ImageIcon(c.getResource(
                "resource/default_open_group_icon.gif"));
        } catch (Exception e) { /* fall back to the drawn icons */ }
        if (closed == null) { closed = new ExpandIcon(); }
        if (open   == null) { open   = new CollapseIcon(); }

        closedGroupIcon = closed;
        openGroupIcon   = open;
    }

    /**
     * Set by markDirty, setCollapsed, setAutoSize and the frame setters; cleared only at the end
     * of a successful updateBounds. While it stays true, every geometry getter below reruns
     * updateBounds.
     */
    private boolean dirty;
    private Icon openIcon;
    private Icon closedIcon;

    /**
     * Size the frame takes when the node collapses; setCollapsed overwrites it with the current
     * size when the node expands.
     */
    private double  openWidth  = 100;
    private double  openHeight = 80;

    /**
     * Padding between the children's union and the content bounds; computeLabelInsets adds the
     * label extent on top of these.
     */
    private double  insetTop    = 15;
    private double  insetRight  = 15;
    private double  insetLeft   = 15;
    private double  insetBottom = 15;

    /**
     * Outer margin added around the content bounds by computeOuterBounds; setLabelVisible captures
     * it from the current frame, and setFrame(Insets2) sets it directly.
     */
    private double  collapsedInsetTop    = 0;
    private double  collapsedInsetRight  = 0;
    private double  collapsedInsetLeft   = 0;
    private double  collapsedInsetBottom = 0;

    private boolean collapsed    = false;
    /**
     * When true and the node is collapsed, paintBackground draws a scaled picture of the inner
     * graph inside the frame.
     */
    private boolean sizeLocked   = false;

    /**
     * When false, updateBounds returns at once, so the frame stays as it is.
     */
    private boolean labelVisible = true;

    /**
     * Lets updateBounds run even while collapsed or hidden, and makes getMinimumSize a lower bound
     * for the frame.
     */
    private boolean autoSize;
    /**
     * Enables the depth-based darkening of the fill in paintBackground.
     */
    private boolean highlightEnabled = true;

    /**
     * The label that carries the open/closed icon.
     */
    private LabelItem label;

    /**
     * Formats the node label and installs the default icons; the state label itself is created
     * lazily by getStateLabel.
     */
    public GroupNode() {
        initDefaults();
        return;
    }

    /**
     * When bounds is a SizedNode its settings are copied first. If HierarchyManager.counter is
     * zero, the constructor returns there and keeps the copied icons; otherwise the default icons
     * replace them.
     */
    public GroupNode(NodeBounds bounds) {
        super(bounds);

        if (bounds instanceof SizedNode) {
            copyFrom((SizedNode)bounds);
            if (HierarchyManager.counter == 0) { return; }
        }

        closedIcon = closedGroupIcon;
        openIcon   = openGroupIcon;

        return;
    }

    /**
     * A GroupNode source has every field copied; when counter is zero that ends the copy. Any
     * other SizedNode supplies only the collapsed flag and its two inset sets.
     */
    private void copyFrom(SizedNode sizedNode) {
        copy:
        {
            if (sizedNode instanceof GroupNode) {
                GroupNode source = (GroupNode)sizedNode;
                labelVisible = source.labelVisible;

                openWidth  = source.openWidth;
                openHeight = source.openHeight;

                closedIcon = source.closedIcon;
                openIcon = source.openIcon;

                collapsed  = source.collapsed;
                label      = source.label;

                insetTop    = source.insetTop;
                insetRight  = source.insetRight;
                insetLeft   = source.insetLeft;
                insetBottom = source.insetBottom;

                collapsedInsetTop    = source.collapsedInsetTop;
                collapsedInsetRight  = source.collapsedInsetRight;
                collapsedInsetLeft   = source.collapsedInsetLeft;
                collapsedInsetBottom = source.collapsedInsetBottom;

                sizeLocked = source.sizeLocked;
                highlightEnabled = source.highlightEnabled;
                autoSize = source.autoSize;
                if (HierarchyManager.counter == 0) {
                    break copy;
                }
            }

            // getSize feeds the padding insets and getFrame the outer margin, mirroring this
            // class's own getSize/getFrame pair.
            collapsed = sizedNode.isCollapsed();

            Insets2 size = sizedNode.getSize();
            insetTop    = size.top;
            insetRight  = size.right;
            insetLeft   = size.left;
            insetBottom = size.bottom;

            Insets2 frame = sizedNode.getFrame();
            collapsedInsetTop    = frame.top;
            collapsedInsetRight  = frame.right;
            collapsedInsetLeft   = frame.left;
            collapsedInsetBottom = frame.bottom;
        }

        // The shared label is cloned and re-attached, so the copy does not paint or resize through
        // the source's label object.
        if (label != null) {
            label = (LabelItem)label.clone();
            label.attach(this);
        }

        return;
    }

    private void initDefaults() {
        LabelItem label = getNodeLabel();

        // 'f' is position 102, which computeLabelInsets treats as a top label, so a default node
        // with children reserves the label's extent above the content.
        label.setPosition((byte)'f');
        label.setFontSize(16);
        label.setForeground(java.awt.Color.darkGray);
        label.setBackground(java.awt.Color.white);
        label.setAlignment((byte)'\2');
        label.setLayoutMode((byte)1);
        label.setRotation(0.0);

        closedIcon = closedGroupIcon;
        openIcon = openGroupIcon;
    }

    /**
     * With a SizedNode argument the constructor has already copied from it; otherwise this node's
     * own settings are copied into the new node.
     */
    public NodeBounds copy(NodeBounds bounds) {
        GroupNode copy = new GroupNode(bounds);

        if (!(bounds instanceof SizedNode)) {
            copy.copyFrom(this);
        }

        return copy;
    }

    /**
     * Adds the node label's extent to the side it sits on, but only when the node has children and
     * the label is visible. Position codes pick the side, and styles 2/3 or 1/3 suppress the
     * horizontal-band or vertical-band sides. Example: insetTop 15 and a top label with extentX 20
     * give top 35.
     */
    public Insets2 computeLabelInsets() {
        int tmp0 = HierarchyManager.counter;
        double labelTop    = 0;
        double labelLeft   = 0;
        double labelRight  = 0;
        double labelBottom = 0;

        x1:
        if (getChildCount() > 0) {
            LabelItem item = getNodeLabel();

            if (item.isVisible()) {
                // Each case ends the switch when counter is zero; otherwise control falls into the
                // following cases as well.
                switch(item.getPosition()) {
                case 102:
                case 117:
                case 118:
                    if (item.getStyle() == 2 || item.getStyle() == 3) {
                        break x1;
                    }
                    // getExtentX feeds top and right, getExtentY feeds left and bottom;
                    // getMinimumSize reads the state label the same way.
                    labelTop = item.getExtentX();
                    if (tmp0 == 0) {
                        break x1;
                    }
                    // fall through
                case 101:
                case 119:
                case 120:
                    if (item.getStyle() == 2 || item.getStyle() == 3) {
                        break x1;
                    }
                    labelRight = item.getExtentX();
                    if (tmp0 == 0) {
                        break x1;
                    }
                    // fall through
                case 115:
                    if (item.getStyle() == 1 || item.getStyle() == 3) {
                        break x1;
                    }
                    labelLeft = item.getExtentY();
                    if (tmp0 == 0) {
                        break x1;
                    }
                    // fall through
                case 116:
                    if (item.getStyle() != 1 && item.getStyle() != 3) {
                        labelBottom = item.getExtentY();
                    }
                    break;
                default:
                    break;
                }
            }
        }

        // bottom carries the right inset and right the bottom one, as computeContentBounds and getOrigin read them.
        return new Insets2(
            insetTop   +labelTop,
            insetLeft  +labelLeft,
            insetRight +labelRight,
            insetBottom+labelBottom);
    }

    /**
     * Despite the name, both overloads set the outer margin via setFrame(Insets2), not the
     * padding.
     */
    public void setCollapsedInsets(Insets insets) {
        setCollapsedInsets(new Insets2(insets));
    }

    public void setCollapsedInsets(Insets2 insets) {
        setFrame(insets);
    }

    /**
     * The label counts as shown only while expanded, whatever labelVisible holds.
     */
    public boolean isLabelShown() {
        return labelVisible && !collapsed;
    }

    /**
     * When the label is turned on for an expanded node that is shown in the graph, the outer
     * margin is taken from how far the current bounds reach past the content bounds. The
     * horizontal overshoot on the right is stored in collapsedInsetRight and the vertical
     * overshoot below in collapsedInsetBottom, as computeOuterBounds adds them back. For
     * example, content spanning x 10 to 110 inside a node spanning 0 to 120 gives left 10 and
     * right 10.
     */
    public void setLabelVisible(boolean b) {
        if (!labelVisible && b) {
            if (!collapsed && !isHiddenInGraph()) {
                Rectangle2D bounds = computeContentBounds();

                double right  = bounds.getX() + bounds.getWidth();
                double bottom = bounds.getY() + bounds.getHeight();

                // Each margin is clamped at zero, so a frame lying inside the content on some side
                // leaves no margin there.
                collapsedInsetRight  = x + width > right ? x + width-right : 0;
                collapsedInsetTop    = y < bounds.getY() ? bounds.getY()-y : 0;
                collapsedInsetBottom = y + height > bottom ? y + height-bottom : 0;
                collapsedInsetLeft   = x < bounds.getX() ? bounds.getX()-x : 0;
            }

            // The flag is set before updateBounds, because updateBounds does nothing while
            // labelVisible is false.
            labelVisible = b;
            updateBounds();
            // With counter zero the method ends here; otherwise the later assignment repeats the
            // same value.
            if (HierarchyManager.counter == 0) { return; }
        }

        // Reached when hiding the label or when it was already visible; the frame is not
        // recomputed in either case.
        labelVisible = b;
    }

    /**
     * Returns the content bounds including the label insets.
     */
    public Rectangle2D getInnerBounds() {
        return computeContentBounds();
    }

    public void updateLayout() {
        updateBounds();
    }

    public void setInsets(Insets insets) {
        setInsets(new Insets2(insets));
    }

    /**
     * Stores the padding and recomputes the frame immediately rather than only marking it dirty.
     */
    public void setInsets(Insets2 insets) {
        insetRight  = insets.right;
        insetTop    = insets.top;
        insetLeft   = insets.left;
        insetBottom = insets.bottom;
        updateBounds();
    }

    /** SizedNode's name for setInsets. */
    public void setSize(Insets2 insets) { setInsets(insets); }

    /**
     * Insets2 takes top, left, bottom, right in that order; getFrame follows the same order.
     */
    public Insets2 getSize() {
        return new Insets2(insetTop, insetLeft, insetBottom, insetRight);
    }

    public void setCollapsedInsets2(Insets insets) {
        setFrame(new Insets2(insets));
    }

    /**
     * Overload taking Insets2: it stores the outer margin, unlike setFrame(Rectangle2D) and the
     * two-double setFrame used by updateBounds.
     */
    public void setFrame(Insets2 insets) {
        collapsedInsetTop    = insets.top;
        collapsedInsetRight  = insets.right;
        collapsedInsetBottom = insets.bottom;
        collapsedInsetLeft   = insets.left;
        updateBounds();
    }

    public Insets2 getFrame() {
        return new Insets2(collapsedInsetTop,
                             collapsedInsetLeft,
                             collapsedInsetBottom,
                             collapsedInsetRight);
    }

    public Icon getClosedIcon() {
        return closedIcon;
    }

    /**
     * While expanded, the icon is only stored; setCollapsed installs it on the state label at the
     * next change.
     */
    public void setClosedIcon(Icon icon) {
        closedIcon = icon;
        if (collapsed) {
            getStateLabel().setIcon(closedIcon);
        }
    }

    public Icon getOpenIcon() {
        return openIcon;
    }

    public void setOpenIcon(Icon icon) {
        openIcon = icon;
        if (!collapsed) {
            getStateLabel().setIcon(openIcon);
        }
    }

    public double getOpenWidth() {
        return openWidth;
    }

    public void setOpenWidth(double width) {
        openWidth = width;
    }

    public double getOpenHeight() {
        return openHeight;
    }

    public void setOpenHeight(double height) {
        openHeight = height;
    }

    /**
     * The icon is reset even when the state does not change. On collapse, the open size is first
     * raised to the endpoint provider's origin size and becomes the frame size. On expand, the
     * current frame size is saved into openWidth/openHeight before the bounds follow the children.
     * Example: collapsed at 60x40, expanding stores 60x40, and a later collapse restores it.
     */
    public void setCollapsed(boolean c) {
        LabelItem label = getStateLabel();
        label.setIcon(c ? closedIcon : openIcon);

        if (collapsed != c) {
            collapsed = c;

            if (c) {
                EndpointProvider view = getEndpointProvider();

                if (view != null) {
                    double w = view.getOrigin().getWidth();
                    double h = view.getOrigin().getHeight();
                    if (openWidth < w) {
                        openWidth = w;
                    }
                    if (openHeight < h) {
                        openHeight = h;
                    }
                }

                // Calls the superclass directly, so none of this class's dirty handling runs for
                // this resize.
                super.setBounds(x, y, openWidth, openHeight);
                // When counter is zero, collapsing ends here and the collapsed frame keeps the
                // size just set.
                if (HierarchyManager.counter == 0) {
                    return;
                }
            }

            openWidth  = width;
            openHeight = height;

            // Marking dirty first means the geometry getters keep recomputing if updateBounds
            // returns early.
            markDirty();
            updateBounds();
        }
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setSizeLocked(boolean b) {
        sizeLocked = b;
    }

    public boolean isSizeLocked() {
        return sizeLocked;
    }

    public boolean isLabelVisible() {
        return labelVisible;
    }

    /**
     * Brings the frame up to date before painting, then paints the state label in the foreground
     * pass.
     */
    public void paintNode(Graphics2D gc) {
        if (dirty) {
            updateBounds();
        }

        super.paintNode(gc);
        paintLabel(gc, true);
    }

    /**
     * Without a hierarchy manager only the base is painted. With one, the fill may be darkened by
     * nesting depth, the inner graph may be drawn, and then the background-pass label.
     */
    protected void paintBackground(Graphics2D gc) {
        int id = HierarchyManager.counter;

        if (isDirty()) {
            updateBounds();
        }
        HierarchyManager graph = getHierarchyManager();
        if (graph != null) {
            Color defaultColor = getForeground();
            if (defaultColor != null && highlightEnabled) {
                Color color = defaultColor;
                // darken the fill by the nesting depth of the group
                int depth = graph.depth(getNode());
                // Each nesting level takes 20 from every channel, clamped at zero; for example,
                // grey 200 at depth 3 becomes 140, while alpha is kept.
                if (depth > 0) {
                    color = new Color(
                        Math.max(defaultColor.getRed()  -20*depth, 0),
                        Math.max(defaultColor.getGreen()-20*depth, 0),
                        Math.max(defaultColor.getBlue() -20*depth, 0),
                        defaultColor.getAlpha());
                }
                // The darkened color is set only for this paint and restored right after, so
                // getForeground keeps the configured color.
                setForeground(color);
                paintNodeBase(gc);
                setForeground(defaultColor);
                // When counter is non-zero, the base is painted again with the restored color.
                if (id != 0) {
                    paintNodeBase(gc);
                }
            }
            else {
                paintNodeBase(gc);
            }

            if (isCollapsed() && isSizeLocked()) {
                paintIcon(gc);
            }

            paintLabel(gc, false);

            // With counter zero, the method ends here; otherwise the base is painted once more at
            // the end.
            if (id == 0) {
                return;
            }
        }

        paintNodeBase(gc);

    }

    /**
     * The foreground flag selects which rendering-hint rule isLabelPaintEnabled applies.
     */
    protected void paintLabel(Graphics2D gc, boolean foreground) {
        if (isLabelPaintEnabled(gc, foreground)) {
            getStateLabel().paintNode(gc);
        }
    }

    /**
     * Determines whether a label can be painted or not.
     *
     * @return  <code>true</code> if a label can be painted, <code>false</code>
     *             if not.
     */
    private static boolean isLabelPaintEnabled(Graphics2D gc,
            boolean foreground) {
        Object renderingHint = gc.getRenderingHint(RenderHints.KEY_TEXT);

        // The foreground pass paints only on an explicit VALUE_ON. The background pass paints
        // unless the hint is VALUE_OFF, so a missing hint paints the label in the background pass
        // only, and VALUE_ON paints it in both passes.
        if (foreground) {
            return RenderHints.VALUE_ON.equals(renderingHint);
        }
        return !RenderHints.VALUE_OFF.equals(renderingHint);
    }

    protected void paintNodeBase(Graphics2D gc) {
        super.paintBackground(gc);
    }

    public void setHighlightEnabled(boolean b) {
        highlightEnabled = b;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    /**
     * Sets the label that carries the open/closed icon.
     */
    public void setStateLabel(LabelItem label) {
        this.label = label;

        label.attach(this);
    }

    /**
     * Created on first use at position 'u', which computeLabelInsets counts as a top position.
     * Note that setSize(double,double) refreshes the label only if it already exists.
     */
    public LabelItem getStateLabel() {
        if (label == null) {
            label = new LabelItem();
            label.setPosition((byte)'u');
            label.setRotation(1.0);
            label.attach(this);
        }

        return label;
    }

    public Rectangle2D.Double getBounds() {
        if (dirty) {
            updateBounds();
        }
        return super.getBounds();
    }

    /**
     * A node is treated as hidden when it has no graph node, no hierarchy manager, or when the
     * cursor that computeChildrenBounds walks is invalid from the start.
     */
    private boolean isHiddenInGraph() {
        Node2 node = getNode();
        if (node == null) {
            return true;
        }

        HierarchyManager graph = getHierarchyManager();
        if (graph == null || !graph.cursorOf(node).isValid()) {
            return true;
        }

        return false;
    }

    /**
     * Responsible for maintaining the bounding box of a group.
     */
    protected void updateBounds() {
        // Both early returns leave dirty untouched. Until the state changes, every geometry getter
        // will call this method again.
        if (!labelVisible) return;
        if (!autoSize && (collapsed || isHiddenInGraph())) {
            return;
        }
        // Applies the outer bounds and clears dirty before calling out. The endpoint provider and
        // getMinimumSize may reach the overridden getters, and with dirty cleared those getters do
        // not re-enter this method.
        Rectangle2D bounds = computeOuterBounds();
        setSize(bounds.getWidth(), bounds.getHeight());
        setFrame(bounds.getX(), bounds.getY());
        dirty = false;

        EndpointProvider view = getEndpointProvider();

        // Enlarges only width and height; x and y stay at the outer bounds' corner.
        if (view != null) {
            bounds.setFrame(
                bounds.getX(), bounds.getY(),
                Math.max(bounds.getWidth(),  view.getOrigin().getWidth()),
                Math.max(bounds.getHeight(), view.getOrigin().getHeight()));
        }

        // With auto-size on, the label-derived minimum size wins when it is larger; for example,
        // outer 80x30 against a minimum of 120x24 gives 120x30.
        if (autoSize) {
            Dimension2D size = getMinimumSize();
            bounds.setFrame(
                bounds.getX(), bounds.getY(),
                Math.max(bounds.getWidth(),  size.getWidth()),
                Math.max(bounds.getHeight(), size.getHeight()));
        }

        // setSize also refreshes the state label so its layout matches the final size.
        setSize(bounds.getWidth(), bounds.getHeight());
        setFrame(bounds.getX(), bounds.getY());
        dirty = false;
    }

    /**
     * Computes the content area given the children bounds and the label insets.
     */
    protected Rectangle2D computeContentBounds() {
        Insets2 insets = computeLabelInsets();
        Rectangle2D bounds;

        // Collapsed or hidden nodes get a rectangle at the current corner sized only by insets and
        // label. insets.bottom carries the right inset here, as noted in computeLabelInsets.
        if (collapsed || isHiddenInGraph()) {
            bounds = new Rectangle2D.Double(
                x,
                y,
                insets.left + insets.bottom,
                insets.top  + insets.right);
        }
        else {
            // Example: children at 50,50 of size 100x60, insets 15 all round and a top label of 20
            // give x 35, y 15, width 130, height 110.
            bounds = computeChildrenBounds();
            bounds.setFrame(
                bounds.getX()     - insets.left,
                bounds.getY()     - insets.top,
                bounds.getWidth() + insets.left + insets.bottom,
                bounds.getHeight()+ insets.top + insets.right);
        }

        return bounds;
    }

    /**
     * Computes the outer bounds as required by the layout.  The outer bounds
     * include the content bounds and the collapsed insets.
     */
    protected Rectangle2D computeOuterBounds() {
        Rectangle2D bounds;

        // A collapsed or hidden node's outer bounds are simply its current frame, so updateBounds
        // leaves its size unchanged.
        if (collapsed || isHiddenInGraph()) {
            bounds = new Rectangle2D.Double(
                x,
                y,
                width,
                height);
        }
        else {
            bounds = computeContentBounds();
            bounds.setFrame(
                bounds.getX()     - collapsedInsetLeft,
                bounds.getY()     - collapsedInsetTop,
                bounds.getWidth() + collapsedInsetLeft + collapsedInsetRight,
                bounds.getHeight()+ collapsedInsetTop + collapsedInsetBottom);
        }

        return bounds;
    }

    /**
     * With no manager, no cursor or no children, the initial (-1,-1,-1,-1) rectangle is returned
     * as is. The loop returns when the cursor becomes invalid and repeats only while counter is
     * zero.
     */
    protected Rectangle2D computeChildrenBounds() {
        int tmp0 = HierarchyManager.counter;
        // an empty rectangle that the child bounds are united into
        Rectangle2D.Double bounds = new Rectangle2D.Double(-1, -1, -1, -1);
        HierarchyManager graph = getHierarchyManager();

        if (graph != null) {
            Node2 node = getNode();
            // node cannot be null here, since getHierarchyManager returns null for a missing node.
            GraphModel model = (GraphModel)node.getGraph();

            if (graph.hasCursor(node)) {
                NodeCursor cursor = graph.cursorOf(node);
                do {
                    if (!cursor.isValid()) {
                        return bounds;
                    }

                    model.boundsOf(cursor.current()).unionInto(bounds);

                    cursor.advance();
                } while (tmp0 == 0);
            }
        }

        return bounds;
    }


    /**
     * Resolves the manager from the graph that holds this node; it is null while the node is not
     * in a graph.
     */
    protected HierarchyManager getHierarchyManager() {
        Node2 node = getNode();
        return node == null
            ? null
            : HierarchyManager.of(node.getGraph());
    }

    protected boolean isDirty() {
        return dirty;
    }

    /**
     * Only flags the frame; the recomputation happens on the next geometry query or paint.
     */
    protected void markDirty() {
        dirty = true;
    }

    /**
     * Paints a scaled view of the group's inner graph into the area inside
     * the insets.
     */
    protected void paintIcon(Graphics2D gc) {
        // The target area is the frame minus the padding insets, with its centre as the drawing
        // origin, narrowed further by a layout-mode-1 node label.
        int ret = HierarchyManager.counter;

        HierarchyManager graph = getHierarchyManager();

        if (graph == null) {
            return;
        }

        Node2 node = getNode();

        if (node == null || !graph.hasFrame(node)) {
            return;
        }

        GraphModel model = (GraphModel)graph.viewOf(node);

        double innerWidth  = getWidth() - insetLeft - insetRight;

        double innerHeight = getHeight() - insetTop - insetBottom;

        double iconY = getY() + insetTop + innerHeight*.5;
        double iconX = getX() + insetLeft + innerWidth*.5;


       label36:
        if (getChildCount() > 0) {
            LabelItem label = getNodeLabel();

            if (label.isVisible()) {
                switch (label.getLayoutMode()) {
                case 1:
                    switch (label.getPosition()) {
                    case 102:
                    case 117:
                    case 118:
                        // Each label side shrinks the area by its extent and shifts the centre
                        // half that extent away from it; for example, height 50 with a top extent
                        // of 10 becomes 40, centred 5 lower.
                        innerHeight -= label.getExtentX();
                        iconY += label.getExtentX()/2.;
                        if (ret == 0) {
                            break label36;
                        }
                        // fall through
                    case 101:
                    case 119:
                    case 120:
                        innerHeight -= label.getExtentX();
                        iconY -= label.getExtentX()/2.;
                        if (ret == 0) {
                            break label36;
                        }
                        // fall through
                    case 115:
                        innerWidth -= label.getExtentY();
                        iconX += label.getExtentY()/2.;
                        if (ret == 0) {
                            break label36;
                        }
                        // fall through
                    case 116:
                        innerWidth -= label.getExtentY();
                        iconX -= label.getExtentY()/2.;
                        break label36;

                    default:
                        break label36;
                    }

                default:
                    break label36;
                }
            }
        }

        // Areas of 5 units or less in either direction draw nothing.
        if (!(innerHeight <= 5) && !(innerWidth <= 5)) {
            double sy = 1;
            double sx = 1;
            double scale = 1;

            AffineTransform tt = gc.getTransform();

            gc.translate(iconX, iconY);

            Rectangle iconBounds = model.iconBounds();

            // Uniform scale fitting the icon bounds into the area; for example, an area of 100x50
            // and icon bounds of 200x200 give min(0.5, 0.25) = 0.25.
            scale = Math.min(innerWidth/iconBounds.getWidth(), innerHeight/iconBounds.getHeight());

            gc.scale(scale, scale);

            gc.translate(-iconBounds.getCenterX(), -iconBounds.getCenterY());

            // Device-level scale, compared with the KEY_SCALE hint. A missing hint draws both fill
            // and outline. Above the hint value the fill is drawn, and above a quarter of it the
            // outline is drawn.
            double unit_scale = scale*tt.getScaleX();

            Double px_tol = (Double)gc.getRenderingHint(
                RenderHints.KEY_SCALE);

            GraphPainter gl = new GraphPainter();

            if (px_tol == null || unit_scale > px_tol) {
                gl.paintFill(gc, model);

                // With counter zero, a drawn fill ends the method and the outline is skipped; the
                // transform is restored on every path that changed it.
                if (ret == 0) {
                    gc.setTransform(tt);
                    return;
                }
            }

            if (px_tol == null || 4.d * unit_scale > px_tol) {
                gl.paintOutline(gc, model);
            }

            gc.setTransform(tt);
        }
    }

    /**
     * This getter and the ones below recompute a dirty frame before delegating, so callers never
     * see stale geometry.
     */
    public double getX() {
        if (dirty) {
            updateBounds();
        }
        return super.getX();
    }

    public double getY() {
        if (dirty) {
            updateBounds();
        }
        return super.getY();
    }


    public boolean contains(double x, double y) {
        if (dirty) {
            updateBounds();
        }
        return super.contains(x, y);
    }

    public double getWidth() {
        if (dirty) {
            updateBounds();
        }
        return super.getWidth();
    }

    public double getHeight() {
        if (dirty) {
            updateBounds();
        }
        return super.getHeight();
    }

    public boolean intersectsPoint(
        double x, double y, double width, double height, Point2D p) {
        if (dirty) {
            updateBounds();
        }
        return super.intersectsPoint(x, y, width, height, p);
    }

    public double getMaxX() {
        if (dirty) {
            updateBounds();
        }
        return super.getMaxX();
    }

    public double getCenterX() {
        if (dirty) {
            updateBounds();
        }
        return super.getCenterX();
    }

    /**
     * Returns the size needed for the insets plus the labels.
     */
    public app.geom.NodeBounds getOrigin() {
        // Width sums the left and right label insets, and height the top and bottom. Example:
        // padding 15 and a top label of 20 give 30x50. With counter zero, auto-size takes
        // precedence, then collapsed gives 1x1.
        int tmp0 = HierarchyManager.counter;

        Insets2 labelInsets = computeLabelInsets();
        double width  = labelInsets.left + labelInsets.bottom;
        double height = labelInsets.top  + labelInsets.right;
        app.geom.NodeBounds tmp;

        if (isAutoSize()) {
            Dimension2D size = getMinimumSize();

            tmp = new app.geom.NodeBounds(
                Math.max(width,  size.getWidth()),
                Math.max(height, size.getHeight()));
            if (tmp0 == 0) { return tmp; }
        }

        if (collapsed) {
            tmp = new app.geom.NodeBounds(1, 1);
            if (tmp0 == 0) { return tmp; }
        }

        return new app.geom.NodeBounds(width, height);
    }

    /**
     * Reports Integer.MAX_VALUE in both dimensions as the upper size limit.
     */
    public app.geom.NodeBounds getDestination() {
        return new app.geom.NodeBounds((double) Integer.MAX_VALUE, (double) Integer.MAX_VALUE);
    }

    /**
     * Computes the minimum size from the node label and the group label.
     */
    protected Dimension2D getMinimumSize() {
        // Returns 0x0 for a node without children. java.awt.Dimension stores ints, and
        // setSize(double,double) rounds up, so 136.3 becomes 137.
        int tmp7 = HierarchyManager.counter;
        Dimension size = new Dimension();

        if (getChildCount() > 0) {
            LabelItem label = getNodeLabel();
            double width;
            double height;

            byte com = label.getStyle();

            x1:
            {
                // Style 4 uses the label's current preferred size as is; with counter zero, no
                // remeasuring happens.
                if (com == 4) {
                    width = label.getPrefWidth();
                    height = label.getPrefHeight();
                    if (tmp7 == 0) {
                        break x1;
                    }
                }
                // Other non-zero styles are measured in style 0 after resetSize, then the style
                // and extent are restored so the label's visible size is left unchanged.
                if (com != 0) {
                    // measure in style 0, then restore the style and the old extent
                    double oldWidth  = label.getPrefWidth();
                    double oldHeight = label.getPrefHeight();
                    label.setStyle((byte)0);
                    label.resetSize();
                    width     = label.getPrefWidth();
                    height    = label.getPrefHeight();
                    label.setStyle(com);
                    label.setExtent(oldWidth, oldHeight);

                    // With counter non-zero, the measurement is replaced by the preferred size
                    // after restoring.
                    if (tmp7 != 0) {
                        width  = label.getPrefWidth();
                        height = label.getPrefHeight();
                    }
                }
                else {
                    width  = label.getPrefWidth();
                    height = label.getPrefHeight();
                }
            }

            double labelWidth  = 0;
            double labelHeight = 0;

            // The state label sits beside the node label: its extentY adds to the width, and its
            // extentX competes for the height.
            LabelItem item = getStateLabel();

            if (item != null) {
                labelWidth  = item.getExtentY();
                labelHeight = item.getExtentX();
            }

            size.setSize(
                width + labelWidth,
                Math.max(height, labelHeight));
        }

        return size;
    }

    /**
     * Only with auto-size on does a change to the node label (while children exist) or to the
     * state label mark the frame dirty; the && binds before the ||.
     */
    protected void labelChanged(LabelItem item) {
        if (autoSize) {
            if (getChildCount() > 0 && item == getNodeLabel()
                || item == getStateLabel()) {
                markDirty();
            }
        }
    }

    /**
     * While expanded, the child-derived frame is always recomputed before the superclass applies
     * the requested frame; while collapsed, only a pending recompute runs.
     */
    public boolean setFrameBounds(double x,double y,double w,double h) {
        if (!isCollapsed()) {
            dirty = true;
        }
        if (dirty) {
            updateBounds();
        }
        return super.setFrameBounds(x, y, w, h);
    }

    public void setFrame(Rectangle2D bounds) {
        if (!isCollapsed()) {
            dirty = true;
        }
        if (dirty) {
            updateBounds();
        }

        super.setFrame(bounds);
    }

    public boolean containsPoint(
        double x, double y, double width, double height, Point2D p) {
        if (dirty) {
            updateBounds();
        }
        return super.containsPoint(x, y, width, height, p);
    }

    /**
     * Field order must match case 4 of readState: version byte, superclass state, two sizes, two
     * icon entries, two flags, eight insets and two more flags.
     */
    public void writeState(ObjectOutputStream out)
        throws IOException {
        int tmp1 = HierarchyManager.counter;

        out.writeByte(GROUP_NODE_ID);

        super.writeState(out);

        x0:
        {
            // A collapsed node stores its current frame size, which readState loads into
            // openWidth/openHeight. A later setCollapsed(true) then restores that size.
            if (isCollapsed()) {
                out.writeDouble(width);
                out.writeDouble(height);
                if (tmp1 == 0) {
                    break x0;
                }
            }

            out.writeDouble(openWidth);
            out.writeDouble(openHeight);
        }

        x1:
        {
            // the default icon is stored as a flag only
            if (openIcon == openGroupIcon) {
                out.writeBoolean(true);
                if (tmp1 == 0) {
                    break x1;
                }
            }

            out.writeBoolean(false);
            out.writeObject(openIcon);
        }

        x2:
        {
            // Default icons are stored as true only; any other icon as false followed by the
            // serialized object.
            if (closedIcon == closedGroupIcon) {
                out.writeBoolean(true);
                if (tmp1 == 0) {
                    break x2;
                }
            }

            out.writeBoolean(false);
            out.writeObject(closedIcon);
        }

        // collapsed is read back into a local and applied through setCollapsed, so the icon and
        // frame follow the stored state.
        out.writeBoolean(collapsed);
        out.writeBoolean(sizeLocked);
        out.writeDouble(insetTop);
        out.writeDouble(insetRight);
        out.writeDouble(insetLeft);
        out.writeDouble(insetBottom);

        out.writeDouble(collapsedInsetTop);
        out.writeDouble(collapsedInsetRight);
        out.writeDouble(collapsedInsetLeft);
        out.writeDouble(collapsedInsetBottom);

        out.writeBoolean(highlightEnabled);
        out.writeBoolean(autoSize);

        if (Graph.active != 0) {
            HierarchyManager.counter = ++tmp1;
        }
        return;
    }

    /**
     * The version byte precedes the superclass state, in the same order writeState uses. With
     * counter zero, each known version reads its own layout and returns; an unknown version throws
     * VersionMismatchException.
     */
    public void readState(ObjectInputStream in)
        throws IOException, ClassNotFoundException {
        int tmp0 = HierarchyManager.counter;

        byte opcode = in.readByte();
        super.readState(in);
        boolean wasCollapsed;

        // each version adds fields to the previous one
        switch(opcode) {
        // Version 0 sets collapsed directly without setCollapsed and leaves the insets, highlight
        // and auto-size fields unchanged.
        case 0:
            openWidth  = in.readDouble();
            openHeight = in.readDouble();
            openIcon   = (Icon)in.readObject();
            closedIcon = (Icon)in.readObject();
            collapsed  = in.readBoolean();
            sizeLocked = in.readBoolean();
            if (tmp0 == 0) {
                return;
            }
            // fall through
        case 1:
            // Version 1 adds both inset sets but still assigns collapsed directly.
            openWidth  = in.readDouble();
            openHeight = in.readDouble();
            openIcon   = (Icon)in.readObject();
            closedIcon = (Icon)in.readObject();
            collapsed  = in.readBoolean();
            sizeLocked = in.readBoolean();

            insetTop    = in.readDouble();
            insetRight  = in.readDouble();
            insetLeft   = in.readDouble();
            insetBottom = in.readDouble();

            collapsedInsetTop    = in.readDouble();
            collapsedInsetRight  = in.readDouble();
            collapsedInsetLeft   = in.readDouble();
            collapsedInsetBottom = in.readDouble();
            if (tmp0 == 0) {
                return;
            }
            // fall through
        case 2:
            // Version 2 adds highlightEnabled and applies the collapsed state through
            // setCollapsed; autoSize keeps its current value.
            openWidth  = in.readDouble();
            openHeight = in.readDouble();
            openIcon   = (Icon)in.readObject();
            closedIcon = (Icon)in.readObject();
            wasCollapsed = in.readBoolean();
            sizeLocked = in.readBoolean();

            insetTop    = in.readDouble();
            insetRight  = in.readDouble();
            insetLeft   = in.readDouble();
            insetBottom = in.readDouble();

            collapsedInsetTop    = in.readDouble();
            collapsedInsetRight  = in.readDouble();
            collapsedInsetLeft   = in.readDouble();
            collapsedInsetBottom = in.readDouble();

            highlightEnabled = in.readBoolean();
            setCollapsed(wasCollapsed);
            if (tmp0 == 0) {
                return;
            }
            // fall through
        case 3:
            // Version 3 adds autoSize, read before setCollapsed so the frame update sees it.
            openWidth  = in.readDouble();
            openHeight = in.readDouble();
            openIcon   = (Icon)in.readObject();
            closedIcon = (Icon)in.readObject();
            wasCollapsed = in.readBoolean();
            sizeLocked = in.readBoolean();

            insetTop    = in.readDouble();
            insetRight  = in.readDouble();
            insetLeft   = in.readDouble();
            insetBottom = in.readDouble();

            collapsedInsetTop    = in.readDouble();
            collapsedInsetRight  = in.readDouble();
            collapsedInsetLeft   = in.readDouble();
            collapsedInsetBottom = in.readDouble();

            highlightEnabled = in.readBoolean();
            autoSize = in.readBoolean();
            setCollapsed(wasCollapsed);
            if (tmp0 == 0) {
                return;
            }
            // fall through
        case 4:
            // Version 4 is the format writeState produces, with default icons marked by a flag.
            openWidth  = in.readDouble();
            openHeight = in.readDouble();

            x3:
            {
                // A true flag means the shared default icon; with counter zero, no object follows
                // it in the stream.
                if (in.readBoolean()) {
                    openIcon = openGroupIcon;
                    if (tmp0 == 0) {
                        break x3;
                    }
                }
                openIcon = (Icon)in.readObject();
            }

            x4:
            {
                if (in.readBoolean()) {
                    closedIcon = closedGroupIcon;
                    if (tmp0 == 0) {
                        break x4;
                    }
                }
                closedIcon = (Icon)in.readObject();
            }

            wasCollapsed = in.readBoolean();
            sizeLocked = in.readBoolean();

            insetTop    = in.readDouble();
            insetRight  = in.readDouble();
            insetLeft   = in.readDouble();
            insetBottom = in.readDouble();

            collapsedInsetTop    = in.readDouble();
            collapsedInsetRight  = in.readDouble();
            collapsedInsetLeft   = in.readDouble();
            collapsedInsetBottom = in.readDouble();

            highlightEnabled = in.readBoolean();
            autoSize = in.readBoolean();
            setCollapsed(wasCollapsed);
            if (tmp0 == 0) {
                return;
            }
            // fall through
        default:
            throw new VersionMismatchException((byte) GROUP_NODE_ID, opcode);
        }
    }

    /**
     * Refreshes only an existing state label, so resizing never creates one.
     */
    public void setSize(double width, double height){
        super.setSize(width, height);
        if (label != null)
            label.refresh();
    }

    public boolean isAutoSize() {
        return autoSize;
    }

    /**
     * Marking dirty makes the next geometry query apply or drop the minimum-size bound.
     */
    public void setAutoSize(boolean autoSize) {
        this.autoSize = autoSize;
        markDirty();
    }

    /**
     * Turns a checked lookup failure into an Error, since it is called from the static
     * initializer.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /** Serialization format version written by writeState. */
    public static final int GROUP_NODE_ID = 4;

}
