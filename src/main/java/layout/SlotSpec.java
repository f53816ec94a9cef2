package layout;

/**
 * Entry of a node's port-candidate set ({@link NodeKeys}): a candidate, the edge counts it accepts
 * and how many more edges it can take.
 */
public class SlotSpec {
    /** Which edge counts a slot accepts. */
    public interface Filter {
        boolean accepts(int edgeCount);
    }

    private final BendPoint owner;
    final Filter filter;
    public int remaining;

    public SlotSpec(BendPoint owner, int capacity, Filter filter) {
        this.owner = owner;
        this.remaining = capacity;
        this.filter = filter;
    }

    /** A copy with its own remaining count. */
    public SlotSpec(SlotSpec other) {
        this(other.owner, other.remaining, other.filter);
    }

    /** The candidate of this slot. */
    public BendPoint getOwner() { return owner; }
}
