package app.layout.grid;

import layout.Direction;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * This class represents a collection of consecutive
 * segments, plus a parent segment handling the bounds
 * of this group.
 */
public class Group {
    private Interval bounds;
    private Segment parent;
    private List segments;

    /**
     * Stays 0 until setParent or computeBounds. Add a group to hashed collections only after that,
     * since the hash changes then.
     */
    private int hash;

    /**
     * Creates a new group with the given bounds and list of segments.
     *
     * @param bounds The bounds of this group.
     * @param group  The list of segments of this group.
     */
    public Group(Interval bounds, List group) {
        this.bounds = bounds;
        this.segments = group;
    }

    /** @return The bounds of this group */
    public Interval getBounds() { return bounds; }

    /** Set the bounds of this group */
    void setBounds(Interval bounds) { this.bounds = bounds; }

    /** @return The list of segments in this group */
    public List getSegments() { return segments; }

    /** @return the parent segment of this group */
    public Segment getParent() { return parent; }

    /** Set the parent segment of this group */
    void setParent(Segment parent) {
        this.parent = parent;
        this.hash = super.hashCode();
    }

    /**
     * Computes the parent segment that covers all segments of this group.
     */
    void computeBounds() {
        // segments must be non-empty, and each needs a non-null allowed range. Layer and direction
        // come from the first segment.
        boolean DEBUG = Flags.DEBUG;

        Segment seg0 = (Segment)segments.get(0);
        int layer = seg0.getLayer();
        Direction kind = seg0.getDirection();
        byte satpri = seg0.getPriority();
        boolean aligned = true;

        double minStack = Double.MAX_VALUE;
        double maxStack = -Double.MAX_VALUE;
        double minSpring = Double.MAX_VALUE;
        double maxSpring = -Double.MAX_VALUE;

        Iterator i = segments.iterator();
        boolean applyPriority;
        while (true) {
            if (i.hasNext()) {
                Segment curr = (Segment)i.next();
                applyPriority = aligned;
                if (DEBUG) break;

                // the priority is kept only if all segments share it
                aligned = aligned & satpri == curr.getPriority();
                // The preferred ranges are united over segments that have one. Example: [2,5] and
                // [4,9] give [2,9].
                Interval orderReturn = curr.getPreferredRange();
                if (orderReturn != null && minStack > orderReturn.getMin())
                    minStack = orderReturn.getMin();
                if (orderReturn != null && maxStack < orderReturn.getMax())
                    maxStack = orderReturn.getMax();

                orderReturn = curr.getAllowedRange();
                if (minSpring > orderReturn.getMin())
                    minSpring = orderReturn.getMin();
                if (!(maxSpring < orderReturn.getMax()))
                    continue;
                maxSpring = orderReturn.getMax();
                if (!DEBUG) continue;
            }
            // The preferred range is null when no segment has one or the union is a single point.
            // The parent has no child segments and links back to this group.
            parent = new Segment(null, layer, kind,
                    bounds,
                    minStack < maxStack
                            ? new Interval(minStack, maxStack)
                            : null, new Interval(minSpring, maxSpring),
                    Collections.EMPTY_LIST);
            parent.setGroup(this);
            applyPriority = aligned;
            break;
        }
        // The priority is set only when all segments share the first one's priority.
        if (applyPriority)
            parent.setPriority(satpri);
        this.hash = super.hashCode();
    }

    public int hashCode() {
        return hash;
    }

}
