/*
 * Orders edges by the angle at which each edge's target center lies around val$nCenter, with
 * larger angles first. The sweep starts at val$nAngle, and the positions come from the layout that
 * RadialOrdering.layoutOf returns for this$0.
 */
package layout.circular;

import app.graph.Edge;
import app.geom.Point;

import java.util.Comparator;

class AngleComparator implements Comparator
{

    private final Point val$nCenter;
    private final double val$nAngle;
    private final RadialOrdering this$0;


    AngleComparator(RadialOrdering m, Point val$nCenter, double val$nAngle)
    {
        this.this$0 = m;
        this.val$nCenter = val$nCenter;
        this.val$nAngle = val$nAngle;
    }


    public int compare(Object obj1, Object obj2)
    {
        Point pos1 = RadialOrdering.layoutOf(this$0).getCenter(((Edge) obj1).target());
        Point pos2 = RadialOrdering.layoutOf(this$0).getCenter(((Edge) obj2).target());
        double pos1angle = RadialOrdering.angleBetween(val$nCenter, pos1);
        // An angle below val$nAngle is moved up by a full turn so the sweep starts at val$nAngle.
        // With val$nAngle 1.0, an angle of 0.5 becomes about 6.78 and sorts ahead of an angle of
        // 2.0.
        if (pos1angle < val$nAngle)
            pos1angle += 2 * Math.PI;
        double pos2angle = RadialOrdering.angleBetween(val$nCenter, pos2);
        if (pos2angle < val$nAngle)
            pos2angle += 2 * Math.PI;
        return pos1angle < pos2angle ? 1 : pos1angle > pos2angle ? -1 : 0;
    }


}
