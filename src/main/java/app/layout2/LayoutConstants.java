package app.layout2;

import layout.LayoutGraph;

/** Holder of the obfuscator guard {@link #debug} (always false) and the triviality test of GraphLayouter. */
class LayoutConstants
{
    static boolean debug;

    /** A graph without edges or with fewer than two nodes needs no reduction. */
    boolean isTrivial(final LayoutGraph g)
    {
        return g.nodeCount() < 2 || g.edgeCount() == 0;
    }
}
