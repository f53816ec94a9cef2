package layout.hierarchic.incremental;

/**
 * An entry that is sorted by its key.
 */
class SortableEntry implements Comparable {
    /**
     * Kind of an entry that starts an interval.
     */
    static final byte TYPE_START = 0;
    /**
     * Kind of an entry that ends an interval.
     */
    static final byte TYPE_END = 1;
    /**
     * The sort key.
     */
    private double key;

    /**
     * The kind of this entry.
     */
    private byte kind;

    /**
     * The lane this entry belongs to.
     */
    private Lane target;

    /**
     * @param key    the sort key.
     * @param kind   the kind of this entry.
     * @param target the lane this entry belongs to.
     */
    SortableEntry(final double key, final byte kind, final Lane target) {
        this.key = key;
        this.kind = kind;
        this.target = target;
    }

    /**
     * @return Returns whether this entry is of the start kind.
     */
    boolean isStart() {
        return (this.kind == TYPE_START);
    }

    public int compareTo(final Object obj) {
        final SortableEntry b0 = (SortableEntry) obj;
        // Only the key is compared; kind and target are ignored, so a start and an end at the same
        // key compare equal. NaN keys compare equal to everything.
        if (this.key < b0.key) {
            return -1;
        } else if (this.key > b0.key) {
            return 1;
        }
        return 0;
    }

    /**
     * Returns the value of an entry used for comparison.
     */
    static double getKey(final SortableEntry obj) {
        return obj.key;
    }

    /**
     * Returns the target.
     */
    static Lane getTarget(final SortableEntry obj) {
        return obj.target;
    }
}
