package layout;

import app.geom.Point;
import app.graph.EdgeChain;

/** Search among label candidates. */
public final class CandidateSearch {
    private CandidateSearch() {
    }

    /** The candidate ({@link LabelCandidate}) whose box center is nearest to p; null for none. */
    public static LabelCandidate findNearest(EdgeChain candidates, Point p) {
        LabelCandidate best = null;
        double d = Double.MAX_VALUE;
        for (Object o : candidates) {
            LabelCandidate c = (LabelCandidate) o;
            double cd = c.getBox().getCenter().distance(p);
            if (cd < d) {
                d = cd;
                best = c;
            }
        }
        return best;
    }
}
