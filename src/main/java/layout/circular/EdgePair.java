/*
 * A pair of NodeRef values whose equality ignores order and compares NodeRef.id values.
 */
package layout.circular;

// not-oriented
class EdgePair
{

    NodeRef first;
    NodeRef second;
    private final RadialOrdering this$0;


    public EdgePair(RadialOrdering g, NodeRef fst, NodeRef snd)
    {
        this$0 = g;
        this.first = fst;
        this.second = snd;
    }


    public boolean equals(Object o)
    {
        if (o instanceof EdgePair) {
            EdgePair other = (EdgePair) o;
            // && binds tighter than ||, so each side checks one pairing, and (a, b) equals (b, a).
            return NodeRef.id(first) == NodeRef.id(other.first)
                    && NodeRef.id(second) == NodeRef.id(other.second)
                    || NodeRef.id(first) == NodeRef.id(other.second)
                    && NodeRef.id(second) == NodeRef.id(other.first);
        } else {
            return false;
        }
    }


    public int hashCode()
    {
        // XOR of the two hash codes does not depend on order, which matches the swapped case in
        // equals.
        return first.hashCode() ^ second.hashCode();
    }


}
