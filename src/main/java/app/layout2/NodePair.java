package app.layout2;

import app.graph.Node2;

/**
 * Ordered, null-tolerant pair of nodes usable as a hash key. equals demands the exact same class
 * and equal source and target, so a,b and b,a differ.
 */
class NodePair
{
    private final Node2 source;
    private final Node2 target;

    public NodePair(final Node2 source, final Node2 target)
    {
        this.source = source;
        this.target = target;
    }

    public boolean equals(final Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final NodePair that = (NodePair) o;

        if (source != null ? !source.equals(that.source) : that.source != null) return false;
        if (target != null ? !target.equals(that.target) : that.target != null) return false;

        return true;
    }

    public int hashCode()
    {
        int result;
        result = (source != null ? source.hashCode() : 0);
        // Null sides count as 0. Example: source hash 2 and target hash 5 give 31 times 2 plus 5,
        // which is 67.
        result = 31 * result + (target != null ? target.hashCode() : 0);
        return result;
    }
}
