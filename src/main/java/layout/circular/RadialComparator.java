/*
 * Looks up each value's Point in the positions map and splits on the horizontal line through
 * (centerX, centerY) before comparing distances.
 */
package layout.circular;

import app.graph.EdgeSet;
import app.geom.Point;

import java.util.Comparator;

//orders nodes at or above the line y = centerY before the others; the former
//by ascending, the latter by descending distance to (centerX, centerY)
class RadialComparator implements Comparator
{

    private EdgeSet positions;
    private final double centerY;
    private final double centerX;

    public RadialComparator(EdgeSet positions, double centerX, double centerY)
    {
        this.positions = positions;
        this.centerX = centerX;
        this.centerY = centerY;
    }


    private Point lookupPosition(Object value)
    {
        // A value with no entry yields null, and compare then fails when it reads pos.y.
        return (Point) positions.get(value);
    }


    public int compare(Object value1, Object value2)
    {

        Point pos1 = lookupPosition(value1);
        Point pos2 = lookupPosition(value2);
        // Points exactly on the line y = centerY go with the first half.
        if (pos1.y <= centerY && pos2.y > centerY)
            return -1;
        if (pos1.y > centerY && pos2.y <= centerY)
            return 1;

        double dist1 = Point.distance(pos1.x, pos1.y, centerX, centerY);
        double dist2 = Point.distance(pos2.x, pos2.y, centerX, centerY);
        // The second half sorts by falling distance, so with distances 3 and 5 the 5 comes first;
        // in the first half the 3 comes first.
        if (pos1.y > centerY && pos2.y > centerY) {
            return dist1 > dist2 ? -1 : dist1 < dist2 ? 1 : 0;
        }
        return dist1 > dist2 ? 1 : dist1 < dist2 ? -1 : 0;

    }


}
