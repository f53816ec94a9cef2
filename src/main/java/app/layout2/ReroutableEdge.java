package app.layout2;

import app.graph.Edge;

/** Edge data of a rerouted edge: the original edges whose port offsets it keeps at its ends. */
class ReroutableEdge
{
    private final Edge sourceEnd, targetEnd;

    ReroutableEdge(final Edge sourceEnd, final Edge targetEnd)
    {
        this.sourceEnd = sourceEnd;
        this.targetEnd = targetEnd;
    }

    /** The edge giving the target end when true, the source end when false. */
    Edge getEnd(final boolean target)
    {
        return target ? targetEnd : sourceEnd;
    }
}
