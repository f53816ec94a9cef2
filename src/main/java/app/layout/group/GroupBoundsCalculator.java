package app.layout.group;

import app.graph.DataProvider;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList2;
import app.geom.Insets2;
import layout.Disposer;
import layout.LayoutGraph;

import java.awt.Insets;
import java.awt.geom.Rectangle2D;

/**
 * This strategy calculates the bounding rectangle of a group node
 * and enlarges it by insets.
 *
 * Insets can be set globally for the diagram using the
 * {@link #setInsets} method.
 *
 * Insets can be set per group node in the data provider registered under
 * the node key, which is {@link GroupingKeys#groupNodeInsetsKey} by default.
 */
public class GroupBoundsCalculator implements BoundsCalculator {
    private Object nodeKey;
    private int topInset;
    private int bottomInset;
    private int leftInset;
    private int rightInset;
    private boolean fitContent;
    private boolean vertical;
    private boolean includeBounds = true;

    /**
     * Creates a new strategy instance.
     *
     * The initial insets to apply are set to 15 on all sides.
     */
    public GroupBoundsCalculator() {
        // Per-node insets are looked up under the default key; global insets start at 15 on every
        // side.
        this(GroupingKeys.groupNodeInsetsKey);
    }

    /**
     * Creates a new strategy instance using the specified insets to apply.
     */
    public GroupBoundsCalculator(Insets insets) {
        this(GroupingKeys.groupNodeInsetsKey, insets);
    }

    /**
     * Creates a new strategy instance based on the specified key for insets
     * to apply per group node.
     *
     * Insets can be set per group node in the data provider registered under <code>key</code>.
     *
     * The initial insets to apply are set to 15 on all sides.
     */
    public GroupBoundsCalculator(Object key) {
        super();
        nodeKey = key;
        topInset = rightInset = leftInset = bottomInset = 15;
    }

    /**
     * Creates a new strategy instance based on the specified key for insets
     * to apply per group node and uses the specified insets to apply.
     *
     * Insets can be set per group node in the data provider registered under <code>key</code>.
     */
    public GroupBoundsCalculator(Object key, Insets insets) {
        super();
        nodeKey = key;
        // The insets must be non-null. Their int values are copied, so later changes to the passed
        // object do not affect this strategy.
        topInset = insets.top;
        bottomInset = insets.bottom;
        leftInset = insets.left;
        rightInset = insets.right;
    }

    /**
     * Gets the fit-content option that is passed on when the bounds are computed.
     */
    public boolean isFitContent() {
        return fitContent;
    }

    /**
     * Specifies the fit-content option that is passed on when the bounds are computed.
     */
    public void setFitContent(final boolean b) {
        fitContent = b;
    }

    /**
     * Gets the vertical option that is passed on when the bounds are computed.
     */
    public boolean isVertical() {
        return vertical;
    }

    /**
     * Specifies the vertical option that is passed on when the bounds are computed.
     */
    public void setVertical(final boolean b) {
        vertical = b;
    }

    /**
     * Gets the include-bounds option that is passed on when the bounds are computed.
     */
    public boolean isIncludeBounds() {
        return includeBounds;
    }

    /**
     * Specifies the include-bounds option that is passed on when the bounds are computed.
     */
    public void setIncludeBounds(final boolean b) {
        includeBounds = b;
    }

    /**
     * Calculates and returns the bounds for the specified group node
     * and applies the insets to them.
     */
    public Rectangle2D calculateBounds(LayoutGraph graph, Node2 v, NodeList2 childs) {
        // The box covers every node and edge of the graph, not only childs. The three options are
        // passed through unchanged, and v and childs are used only for the insets.
        final Rectangle2D groupBounds
                = Disposer.getBoundingBox(graph, graph.nodes(), graph.edges(), isFitContent(), isVertical(), isIncludeBounds());
        return applyInsets(graph, v, childs, groupBounds);
    }

    /**
     * Applies the insets defined for this strategy or, if available, the ones defined for the
     * specified group node to the specified rectangle.
     */
    protected Rectangle2D applyInsets(LayoutGraph graph, Node2 v, NodeList2 childs, Rectangle2D rv) {
        // Global insets are the fallback. Per-node insets replace all four sides together, never
        // single sides.
        double top = this.topInset;
        double bottom = this.bottomInset;
        double right = this.rightInset;
        double left = this.leftInset;
        if (nodeKey != null) {
            final DataProvider dpgr = graph.getDataProvider(nodeKey);
            if (dpgr != null) {
                // If the converted provider value is null, the global insets stay in effect.
                final Insets2 insets = Insets2.from(dpgr.get(v));
                if (insets != null) {
                    top = insets.top;
                    bottom = insets.bottom;
                    left = insets.left;
                    right = insets.right;
                }
            }
        }
        Rectangle2D.Double ret = new Rectangle2D.Double();
        // For example, (10, 20, 100, 50) with 15 on each side becomes (-5, 5, 130, 80). A new
        // rectangle is returned and rv is left unchanged.
        ret.setFrame(rv.getX() - left, rv.getY() - top, rv.getWidth() + left + right, rv.getHeight() + top + bottom);
        return ret;
    }

    /*
     * Computes the union of the bounds of all nodes contained in the nodelist.
     * If the list is empty, an empty rectangle with location (0, 0) is returned.
     */
    protected Rectangle2D computeUnionBounds(LayoutGraph graph, NodeList2 childs) {
        // An empty list gives a zero-size rectangle at the origin, never null.
        if (childs.isEmpty()) {
            return new Rectangle2D.Double(0, 0, 0, 0);
        }
        final NodeCursor cursor = childs.nodes();
        final Node2 v = childs.firstNode();
        final Rectangle2D.Double childRect
                = new Rectangle2D.Double(graph.getX(v),
                                                             graph.getY(v),
                                                             graph.getWidth(v),
                                                             graph.getHeight(v));
        // The union starts as a copy, so reusing childRect for later nodes does not alter it.
        final Rectangle2D.Double unionRect = new Rectangle2D.Double(childRect.x, childRect.y, childRect.width, childRect.height);
        // Skip the first node because it already seeds the union.
        cursor.next();
        while (cursor.ok()) {
            final Node2 w = cursor.node();
            childRect.x = graph.getX(w);
            childRect.y = graph.getY(w);
            childRect.width = graph.getWidth(w);
            childRect.height = graph.getHeight(w);
            // Grows the union just enough to contain this child.
            unionRect.add(childRect);
            cursor.next();
        }
        return unionRect;
    }

    /**
     * Specifies the insets that will be applied to all group nodes.
     *
     * @param ins the insets to use
     */
    public void setInsets(final Insets ins) {
        topInset = ins.top;
        leftInset = ins.left;
        bottomInset = ins.bottom;
        rightInset = ins.right;
    }

    /**
     * Gets the insets that will globally be applied to all group nodes.
     */
    public Insets getInsets() {
        // The Insets constructor takes top, left, bottom, right, which is the order used here.
        return new Insets(topInset, leftInset, bottomInset, rightInset);
    }

    /**
     * Specifies the key to lookup insets for group nodes.
     *
     * Insets are stored in the data provider that is specified using this key.
     * If this <code>key</code> is not set, or no insets are found for a group node,
     * the insets set globally using {@link #setInsets} will be applied.
     *
     * Note that insets specified per group node can be represented by
     * an {@link Insets2} instance.
     *
     * @param key the key to specify the insets per group node
     */
    public void setNodeKey(final Object key) {
        // A null key turns off the per-node lookup, so only the global insets apply.
        this.nodeKey = key;
    }

    /**
     * Gets the key to lookup insets per group node.
     *
     * @see #setNodeKey
     */
    public Object getNodeKey() {
        return nodeKey;
    }

}
