package layout;

import app.geom.Point;
import app.graph.Edge;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

/** Port-candidate set of a node (registered per node under {@link #NODE_MAP_KEY}): its {@link SlotSpec}s. */
public class NodeKeys {
    public static final Object NODE_MAP_KEY = "layout.NodeKeys.NODE_MAP_KEY";

    /** Orders slots by the cost of their candidate, cheapest first. */
    public static final Comparator sizeOrder = new Comparator() {
        public int compare(Object a, Object b) {
            return Double.compare(((SlotSpec) a).getOwner().getCost(), ((SlotSpec) b).getOwner().getCost());
        }
    };

    private final Collection<SlotSpec> slots;

    public NodeKeys(Collection<SlotSpec> slots) {
        this.slots = new ArrayList<SlotSpec>(slots);
    }

    /** The slots of the set. */
    public Collection<SlotSpec> bends() {
        return slots;
    }

    /** The slots, one after the other. */
    public java.util.Iterator slotIterator() { return slots.iterator(); }
    public java.util.Iterator getKey() { return slotIterator(); }

    /** Score of a slot for an edge end: the cheaper the candidate, the higher. */
    public static double score(SlotSpec slot, Edge edge, boolean incoming) {
        return -slot.getOwner().getCost();
    }

    /**
     * Distance of a slot's fixed point (relative to the node center) to (x, y); a slot without a
     * fixed point is farther than any fixed one.
     */
    public static double distance(SlotSpec slot, Edge edge, boolean incoming, double x, double y) {
        BendPoint p = slot.getOwner();
        return p.isFixed() ? Point.distance(p.getX(), p.getY(), x, y) : Double.MAX_VALUE / 2;
    }
}
