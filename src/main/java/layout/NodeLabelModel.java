package layout;

import app.graph.EdgeChain;
import app.geom.OrientedBox;
import app.geom.NodeBounds;
import app.geom.NodeBounds;
import app.geom.Point;

/**
 * Node label model with a fixed set of positions inside and around the node
 * and a configurable margin to the node's bounding box.
 */
public class NodeLabelModel implements RangeSpec {
    /** Above the node, horizontally centered. */
    public static final int NORTH = 0x01;
    /** Above the node, left of its left side. */
    public static final int NORTH_WEST = 0x02;
    /** Above the node, right of its right side. */
    public static final int NORTH_EAST = 0x04;
    /** Right of the node, vertically centered. */
    public static final int EAST = 0x08;
    /** Left of the node, vertically centered. */
    public static final int WEST = 0x10;
    /** Below the node, horizontally centered. */
    public static final int SOUTH = 0x20;
    /** Below the node, left of its left side. */
    public static final int SOUTH_WEST = 0x40;
    /** Below the node, right of its right side. */
    public static final int SOUTH_EAST = 0x80;
    /** Centered inside the node. */
    public static final int CENTER = 0x100;
    /** Inside the node at its bottom, horizontally centered. */
    public static final int BOTTOM = 0x200;
    /** Inside the node at its top, horizontally centered. */
    public static final int TOP = 0x400;
    /** Inside the node at its left side, vertically centered. */
    public static final int LEFT = 0x800;
    /** Inside the node at its right side, vertically centered. */
    public static final int RIGHT = 0x1000;
    /** Inside the node in its top left corner. */
    public static final int TOP_LEFT = 0x2000;
    /** Inside the node in its top right corner. */
    public static final int TOP_RIGHT = 0x4000;
    /** Inside the node in its bottom left corner. */
    public static final int BOTTOM_LEFT = 0x8000;
    /** Inside the node in its bottom right corner. */
    public static final int BOTTOM_RIGHT = 0x10000;
    /** Convenience mask for the positions above and below the node. */
    public static final int VERTICAL = NORTH | SOUTH;
    /** Convenience mask for all positions inside the node. */
    public static final int INTERNAL_MASK = CENTER | BOTTOM | TOP | LEFT | RIGHT | TOP_LEFT | TOP_RIGHT | BOTTOM_LEFT | BOTTOM_RIGHT;
    /** Convenience mask for the positions beside the four sides of the node. */
    public static final int SIDES_MASK = NORTH | EAST | WEST | SOUTH;
    /** Convenience mask for the positions beyond the corners of the node. */
    public static final int CORNERS_MASK = NORTH_WEST | NORTH_EAST | SOUTH_WEST | SOUTH_EAST;
    /** Convenience mask for all positions outside the node. */
    public static final int EXTERNAL_MASK = SIDES_MASK | CORNERS_MASK;

    /**
     * This holds one entry per single-bit position constant, without the combined masks.
     * Candidates are produced in this order, and each candidate's parameter is the Integer stored
     * here.
     */
    static final Integer[] POSITIONS =
            new Integer[]{new Integer(NORTH), new Integer(NORTH_WEST), new Integer(NORTH_EAST), new Integer(EAST),
                    new Integer(WEST), new Integer(SOUTH), new Integer(SOUTH_WEST),
                    new Integer(SOUTH_EAST), new Integer(CENTER),new Integer(BOTTOM),
                    new Integer(TOP),new Integer(LEFT),
                    new Integer(RIGHT),new Integer(TOP_LEFT),
                    new Integer(TOP_RIGHT), new Integer(BOTTOM_LEFT),
                    new Integer(BOTTOM_RIGHT)}
            ;

    /**
     * These are shared key instances, so repeated getDefaultKey calls return the same object.
     */
    private static final Object CENTER_KEY = new Integer(NodeLabelModel.CENTER);
    private static final Object NORTH_EAST_KEY = new Integer(NodeLabelModel.NORTH_EAST);
    private static final Object NORTH_KEY = new Integer(NodeLabelModel.NORTH);
    private static final Object EAST_KEY = new Integer(NodeLabelModel.EAST);

    /**
     * The margin is mutable while flags are fixed. A new margin affects only placements computed
     * after the change.
     */
    private double margin;
    private final int flags;

    /**
     * Creates a new instance of <code>NodeLabelModel</code> that allows to place the labels at
     * all positions inside the node and uses 4 pixels for a margin to the node's bounding box.
     */
    public NodeLabelModel()
    {
        // Only the internal positions are allowed, with a margin of 4.
        this(INTERNAL_MASK);
    }

    /**
     * Creates a new instance of <code>NodeLabelModel</code> that allows to place the labels at
     * the specified positions and uses 4 pixels for a margin to the node's bounding box.
     * @param flags sets the positions flags for possible label positions.
     */
    public NodeLabelModel(final int flags) {
        this(flags, 4.0d);
    }

    /**
     * Creates a new instance of <code>NodeLabelModel</code>.
     * @param flags sets the positions flags for possible label positions.
     * @param margin the margin to the node's bounding box
     */
    public NodeLabelModel(final int flags, final double margin) {
        this.margin = margin;
        this.flags = flags;
    }

    public int getFlags() {
        return flags;
    }

    public double getMargin() {
        return margin;
    }

    public void setMargin(double margin) {
        this.margin = margin;
    }

    /**
     * The preference order is CENTER, NORTH_EAST, NORTH, EAST. When the flags hold none of these,
     * CENTER_KEY is returned even if CENTER is not an allowed position.
     */
    public Object getDefaultKey() {
        if ((this.flags & CENTER) != 0) {
            return CENTER_KEY;
        }
        if ((this.flags & NORTH_EAST) != 0) {
            return NORTH_EAST_KEY;
        }
        if ((this.flags & NORTH) != 0) {
            return NORTH_KEY;
        }
        if ((this.flags & EAST) != 0) {
            return EAST_KEY;
        }

        return CENTER_KEY;
    }

    /**
     * Returns true if and only if the key is an <code>Integer</code> that shares at least
     * one bit with the integer mask specified when constructing this instance.
     * @param key the key in question
     */
    public boolean includesFlag(Object key) {
        // A null or non-Integer key yields false. A combined mask such as VERTICAL counts as
        // included when either of its bits is allowed.
        if (key instanceof Integer) {
            final int k = ((Integer) key).intValue();
            return ((this.flags & k) != 0);
        }
        return false;
    }

    public OrientedBox getLabelPlacement(final NodeBounds label, final Rect nodeBounds, final Object key) {
        // The key must be a non-null Integer, otherwise the cast or the unboxing throws. A value
        // that is not exactly one position constant yields NaN coordinates.
        return getPlacementBounds(label, nodeBounds, ((Integer) key).intValue());
    }

    public EdgeChain getPlacementCandidates(final Port labelBox, final Rect nodeBounds) {
        EdgeChain result = new EdgeChain();
        NodeBounds labelBounds = labelBox.getBounds();
        // Only positions whose bit is set in flags produce a candidate, so flags without any
        // position bit give an empty result.
        for (int i = 0; i < POSITIONS.length; ++i) {
            final int currentPos = POSITIONS[i].intValue();
            if ((this.flags & currentPos) != 0) {
                boolean free;
                // positions inside the node are marked as free
                switch (currentPos) {
                    case CENTER:
                    case BOTTOM:
                    case TOP:
                    case LEFT:
                    case RIGHT:
                    case TOP_LEFT:
                    case TOP_RIGHT:
                    case BOTTOM_LEFT:
                    case BOTTOM_RIGHT:
                        free = true;
                        break;
                    default:
                        free = false;
                }
                OrientedBox position = getPlacementBounds(labelBounds, nodeBounds, currentPos);
                // The POSITIONS element itself becomes the candidate parameter, and
                // getPlacementKey returns it as the key.
                result.add(new LabelCandidate (position, POSITIONS[i], labelBox, free));
            }
        }

        return result;
    }

    /**
     * Calculates the bounds of the specified label if it was placed at the side
     * specified by position.
     * @param labelBounds the bounding box of the label
     * @param nodeBounds the bounding box of the node the label belongs to
     * @param position one of the position constants
     * @return the calculated bounds in absolute coordinates
     */
    protected OrientedBox getPlacementBounds(final NodeBounds labelBounds, final Rect nodeBounds, final int position) {
        // NaN is kept when position matches no case, for example a combined mask such as VERTICAL.
        // Such input yields a rectangle with NaN coordinates rather than an exception.
        double labelX = Double.NaN;
        double labelY = Double.NaN;

        switch(position)  {
            // Node at (0,0) 100x50, label 30x10, margin 4: x = 0 + (100 - 30) / 2 = 35 and y = 0 -
            // 10 - 4 = -14. This leaves a 4 pixel gap between the label's bottom and the node's
            // top, and the returned anchor is (35, -4).
            case NORTH:
                labelX = nodeBounds.getX() + (nodeBounds.getWidth() - labelBounds.getWidth()) / 2;
                labelY = nodeBounds.getY() - labelBounds.getHeight() - getMargin();
                break;
            // The outer corner positions apply the margin only horizontally. Vertically, the
            // label's bottom lies on the node's top here, and for the south corners the label's
            // top lies on the node's bottom.
            case NORTH_WEST:
                labelX = nodeBounds.getX() - labelBounds.getWidth() - getMargin();
                labelY = nodeBounds.getY() - labelBounds.getHeight();
                break;
            case NORTH_EAST:
                labelX = nodeBounds.getX() + nodeBounds.getWidth() + getMargin();
                labelY = nodeBounds.getY() - labelBounds.getHeight();
                break;
            case EAST:
                labelX = nodeBounds.getX() + nodeBounds.getWidth() + getMargin();
                labelY = nodeBounds.getY() + (nodeBounds.getHeight() - labelBounds.getHeight()) / 2;
                break;
            case WEST:
                labelX = nodeBounds.getX() - labelBounds.getWidth() - getMargin();
                labelY = nodeBounds.getY() + (nodeBounds.getHeight() - labelBounds.getHeight()) / 2;
                break;
            case SOUTH:
                labelX = nodeBounds.getX() + (nodeBounds.getWidth() - labelBounds.getWidth()) / 2;
                labelY = nodeBounds.getY() + nodeBounds.getHeight() + getMargin();
                break;
            case SOUTH_WEST:
                labelX = nodeBounds.getX() - labelBounds.getWidth() - getMargin();
                labelY = nodeBounds.getY() + nodeBounds.getHeight();
                break;
            case SOUTH_EAST:
                labelX = nodeBounds.getX() + nodeBounds.getWidth() + getMargin();
                labelY = nodeBounds.getY() + nodeBounds.getHeight();
                break;
            case CENTER:
                labelX = nodeBounds.getX() + (nodeBounds.getWidth() - labelBounds.getWidth()) / 2;
                labelY = nodeBounds.getY() + (nodeBounds.getHeight() - labelBounds.getHeight()) / 2;
                break;
            // Inner positions apply the margin toward the inside, so the label keeps that distance
            // from the border it is aligned to.
            case BOTTOM:
                labelX = nodeBounds.getX() + (nodeBounds.getWidth() - labelBounds.getWidth()) / 2;
                labelY = nodeBounds.getY() + (nodeBounds.getHeight() - labelBounds.getHeight()) - getMargin();
                break;
            case TOP:
                labelX = nodeBounds.getX() + (nodeBounds.getWidth() - labelBounds.getWidth()) / 2;
                labelY = nodeBounds.getY() + getMargin();
                break;
            case LEFT:
                labelX = nodeBounds.getX() + getMargin();
                labelY = nodeBounds.getY() + (nodeBounds.getHeight() - labelBounds.getHeight()) / 2;
                break;
            case RIGHT:
                labelX = nodeBounds.getX() + (nodeBounds.getWidth() - labelBounds.getWidth()) - getMargin();
                labelY = nodeBounds.getY() + (nodeBounds.getHeight() - labelBounds.getHeight()) / 2;
                break;
            case TOP_LEFT:
                labelX = nodeBounds.getX() + getMargin();
                labelY = nodeBounds.getY() + getMargin();
                break;
            case TOP_RIGHT:
                labelX = nodeBounds.getX() + (nodeBounds.getWidth() - labelBounds.getWidth()) - getMargin();
                labelY = nodeBounds.getY() + getMargin();
                break;
            case BOTTOM_LEFT:
                labelX = nodeBounds.getX() + getMargin();
                labelY = nodeBounds.getY() + (nodeBounds.getHeight() - labelBounds.getHeight()) - getMargin();
                break;
            case BOTTOM_RIGHT:
                labelX = nodeBounds.getX() + (nodeBounds.getWidth() - labelBounds.getWidth()) - getMargin();
                labelY = nodeBounds.getY() + (nodeBounds.getHeight() - labelBounds.getHeight()) - getMargin();
                break;
            default:
                break;
        }
        // the anchor is the lower left corner of the label
        return new OrientedBox(new Point(labelX, labelY += labelBounds.getHeight()), labelBounds);
    }

    public Object getPlacementKey(final OrientedBox placement, final Rect nodeBounds) {
        if (Disposer.isInvalid(placement)) {
            throw new IllegalArgumentException("Invalid label bounds: "+placement);
        }
        SimplePort labelPlacementBox = new SimplePort();
        labelPlacementBox.setBox(placement);
        // Candidates are built for the placement's size at every allowed position. The candidate
        // chosen by findNearest for the placement's center supplies the key.
        EdgeChain candidates = getPlacementCandidates(labelPlacementBox, nodeBounds);
        // This is empty only when flags share no bit with any position constant, and then the
        // default key is returned.
        if (candidates.isEmpty()){
            return getDefaultKey();
        } else {
            return CandidateSearch.findNearest(candidates, placement.getCenter()).getParameter();
        }
    }
}
