/*
 * Compares edges by their targets' center coordinates: by x when reversed is set, otherwise by y.
 * The result is multiplied by sign, so setting it to −1 flips whatever order Arrays2.compare
 * yields.
 */
package app.layout.node;

import app.graph.Edge;
import layout.LayoutGraph;
import app.util.Arrays2;
import java.util.Comparator;

final class SignedComparator implements Comparator {
    private final boolean reversed;
    /**
     * Defaults to 1; any value the caller sets multiplies every result.
     */
    private int sign;

    public int getSign() {
        return this.sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    SignedComparator(boolean reversed) {
        this.sign = 1;
        this.reversed = reversed;
    }

    public int compare(Object o1, Object o2) {
        Edge a = (Edge)o1;
        Edge b = (Edge)o2;
        // Both edges are assumed to belong to the same LayoutGraph, taken from the first edge.
        LayoutGraph g = (LayoutGraph)a.getGraph();
        boolean stop = AlignedLayouter.stop;
        int d;
        if(this.reversed) {
            d = Arrays2.compare(g.getCenterX(a.target()), g.getCenterX(b.target()));
            if(stop) {
                d = Arrays2.compare(g.getCenterY(a.target()), g.getCenterY(b.target()));
            }
        } else {
            d = Arrays2.compare(g.getCenterY(a.target()), g.getCenterY(b.target()));
        }

        return this.sign * d;
    }
}
