/*
 * Orders the nodes of a LayoutGraph by the angle of each node center around a settable center
 * point, measured from an angle taken from the CircularLayouterBase passed in. Each node's angle
 * goes into a temporary node map, the node list is sorted by that map, and the map is disposed
 * before the order is returned.
 */
package layout.circular;

import app.algo.LayoutStrategy;
import app.graph.EdgeSet;
import app.graph.Graph;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList2;
import app.geom.Point;
import layout.LayoutGraph;
import app.table.BitMixer;
import app.util.Arrays2;

class AngleSequencer implements LayoutStrategy
{

    //NOTE: this should only be used with LayoutGraphs
    private final CircularLayouterBase this$0;

    /**
     * This is the reference point for the angles. It starts as new Point() and is read once at the
     * start of each sequence call.
     */
    private Point center;
    private final static long seed = BitMixer.create(
            -639007231472952616L, 4166449788314866123L, null).mix(
            266437811757373L);


    AngleSequencer(CircularLayouterBase e)
    {
        this$0 = e;
        center = new Point();
    }


    public Point getCenter()
    {
        return center;
    }


    public void setCenter(Point center)
    {
        this.center = center;
    }


    public NodeCursor sequence(Graph graph)
    {
        long key = seed ^ 0x13d88ab2692eL;
        final int cl = CircularLayouterBase.guard;
        try {
            // Any other Graph is rejected because node centers are read through LayoutGraph
            // methods.
            if (!(graph instanceof LayoutGraph)) {
                throw new IllegalArgumentException(
                        "This sequencer only works for LayoutGraphs");
            }
        } catch (IllegalArgumentException ex) {
            throw ex;
        }
        LayoutGraph g = (LayoutGraph) graph;
        NodeList2 seq = new NodeList2(g.nodes());
        EdgeSet coords = g.createNodeMap();
        double centerRealX = center.getX();
        double centerRealY = center.getY();
        NodeCursor c = g.nodes();
        Node2 nod;
        while (c.ok()) {
            nod = c.node();
            // atan2 gives the angle of the node center around center. Subtracting
            // CircularLayouterBase.angleOf(this$0) makes that angle the zero direction before the
            // value is passed to Adjustment.normalizeAngle.
            double curAngleRad = Adjustment.normalizeAngle(
                    Math.atan2(g.getCenterY(nod) - centerRealY,
                            g.getCenterX(nod) - centerRealX)
                            - CircularLayouterBase.angleOf(this$0));
            try {
                coords.setDouble(nod, curAngleRad);
                c.next();
                if (cl != 0)
                    return seq.nodes();
                if (cl == 0)
                    continue;
            } catch (IllegalArgumentException e) {
                throw e;
            }
        }
        // The comparator reads the per-node angles from coords, so the map is disposed only after
        // the sort.
        seq.sort(Arrays2.createComparator(coords));
        g.disposeNodeMap(coords);
        return seq.nodes();
    }


}
