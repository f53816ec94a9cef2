package layout;

import app.geom.Point;

/**
 * Calculates where an edge meets a rectangular node.
 */
public interface IntersectionCalculator {
    /**
     * Data provider key for the {@link IntersectionCalculator} used at the source of an edge.
     */
    Object SOURCE_KEY = "y.layout.IntersectionCalculator.SOURCE_INTERSECTION_CALCULATOR_DPKEY";
    /**
     * Data provider key for the {@link IntersectionCalculator} used at the target of an edge.
     */
    Object TARGET_KEY = "y.layout.IntersectionCalculator.TARGET_INTERSECTION_CALCULATOR_DPKEY";

    /**
     * Answers the intersection point for the given rectangular node.
     * @param node rectangular node to be investigated.
     * @return the intersection point
     */
    Point calculateIntersection(Rect node, double tx, double ty, double min, double max);
}
