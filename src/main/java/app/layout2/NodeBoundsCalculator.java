/*
 * Computes one bounding rectangle over a whole layout graph and hands it to the inherited
 * applyInsets. It starts from Disposer.computeBounds over all nodes and edges. Depending on flags
 * in the shared LayoutContext, it then widens the rectangle by the geometry of source styles on
 * nodes outside groupNodeSet, and by target style geometry on edges mapped into the partition
 * orientation. That orientation comes from the OrientationSpec that the graph's
 * "PARTITION_ORIENTATION_DPKEY" provider returns for the graph itself.
 */
package app.layout2;

import app.geom.Bounds;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Graph;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList2;
import layout.Disposer;
import layout.EdgeKeys;
import layout.LayoutGraph;
import app.layout.OrientationSpec;
import layout.StyleSpec;
import app.layout.group.GroupBoundsCalculator;
import app.table.BitMixer;

import java.awt.geom.Rectangle2D;
import java.util.HashSet;

class NodeBoundsCalculator extends GroupBoundsCalculator
{
    private final LayoutContext context;
    /**
     * Nodes whose source styles are left out of the grouped-node pass.
     */
    private final HashSet groupNodeSet;
    private final Trial trial;
    private static final long SEED = BitMixer.load(3261101006103512206L, 4388276265478855392L, null).decode(49775841730813L);

    NodeBoundsCalculator(Trial trial, LayoutContext context, HashSet groupNodeSet)
    {
        this.trial = trial;
        this.context = context;
        this.groupNodeSet = groupNodeSet;
    }


    /**
     * The node and node list reach only applyInsets; the rectangle always covers the whole graph,
     * whatever they are.
     */
    public Rectangle2D calculateBounds(final LayoutGraph graph, final Node2 node, final NodeList2 nodeList2)
    {
        Rectangle2D nr = Disposer.computeBounds(graph, graph.nodes(), graph.edges(), false, false, true);
        if (context.isGroupedNodes())
        {
            // Source styles are looked up per node and target styles below per edge, each as a
            // StyleSpec array; a missing provider or a null array adds nothing.
            DataProvider sourceStyles = graph.getDataProvider(EdgeKeys.SOURCE_STYLES);
            if (sourceStyles != null)
            {
                for (NodeCursor nc = graph.nodes(); nc.hasNext(); nc.next())
                {
                    Node2 n = nc.current();
                    if (!groupNodeSet.contains(n))
                    {
                        StyleSpec[] npp = (StyleSpec[]) sourceStyles.get(n);
                        if (npp != null)
                        {
                            for (int i = 0; i < npp.length; i++)
                            {
                                Bounds bb = npp[i].getGeometry().getBounds();
                                // Adding both corners makes nr grow until it contains the whole
                                // style box.
                                nr.add(bb.getX(), bb.getY());
                                nr.add(bb.getX() + bb.getWidth(), bb.getY() + bb.getHeight());
                            }
                        }
                    }
                }
            }
        }
        if (context.isAllNodes())
        {
            DataProvider ports = graph.getDataProvider(EdgeKeys.TARGET_STYLES);
            if (ports != null)
            {
                for (EdgeCursor ec = graph.edges(); ec.hasNext(); ec.next())
                {
                    Edge ee = ec.current();
                    StyleSpec[] pp = (StyleSpec[]) ports.get(ee);
                    if (pp != null)
                    {
                        for (int i = 0; i < pp.length; i++)
                        {
                            Bounds b = null;
                            // w and h are half the box sizes and x0, y0 its center, so every case
                            // adds the two corners of a box of that size around a transformed
                            // center. Example: a box at 10,20 sized 4 by 6 gives w 2, h 3 and
                            // center 12,23.
                            double w = .5 * (b = pp[i].getGeometry().getBounds()).getWidth();
                            double h = .5 * b.getHeight();
                            double x0 = (b.getX() + w);
                            double y0 = (b.getY() + h);
                            // mirror or rotate the box according to the partition orientation
                            if (isVerticalOrientation(graph))
                            {
                                // In a vertical orientation, 0 mirrors x and 2 mirrors y; 1 swaps
                                // the axes, and 3 swaps and mirrors both. Under 1 the example box
                                // adds 20,10 and 26,14. Values other than 0 to 3 match no case and
                                // add nothing.
                                switch (getOrientation(graph))
                                {
                                    case 0:
                                        nr.add(-x0 - w, y0 - h);
                                        nr.add(-x0 + w, y0 + h);
                                        break;

                                    case 2:
                                        nr.add(x0 - w, -y0 - h);
                                        nr.add(x0 + w, -y0 + h);
                                        break;

                                    case 1:
                                        nr.add(y0 - h, x0 - w);
                                        nr.add(y0 + h, x0 + w);
                                        break;

                                    case 3:
                                        nr.add(-y0 - h, -x0 - w);
                                        nr.add(-y0 + h, -x0 + w);
                                }
                            } else
                            {
                                // Otherwise 0 keeps the box as it is and 2 mirrors both axes; 1
                                // moves the center to -y0, x0 and 3 to y0, -x0. Under 2 the
                                // example box adds -14,-26 and -10,-20.
                                switch (getOrientation(graph))
                                {
                                    case 0:
                                        nr.add(x0 - w, y0 - h);
                                        nr.add(x0 + w, y0 + h);
                                        break;

                                    case 2:
                                        nr.add(-x0 - w, -y0 - h);
                                        nr.add(-x0 + w, -y0 + h);
                                        break;

                                    case 1:
                                        nr.add(-y0 - h, x0 - w);
                                        nr.add(-y0 + h, x0 + w);
                                        break;

                                    case 3:
                                        nr.add(y0 - h, -x0 - w);
                                        nr.add(y0 + h, -x0 + w);
                                }
                            }
                        }
                    }
                }
            }
        }
        // applyInsets, inherited from GroupBoundsCalculator, turns nr into the final rectangle.
        return applyInsets(graph, node, nodeList2, nr);
    }

    private boolean isVerticalOrientation(final Graph graph)
    {
        // Without the provider the orientation counts as not vertical; with it, the provider must
        // return an OrientationSpec for the graph.
        final DataProvider dataProvider = graph.getDataProvider("PARTITION_ORIENTATION_DPKEY");
        if (dataProvider != null)
        {
            final OrientationSpec spec = (OrientationSpec) dataProvider.get(graph);
            return spec.isVertical(spec.getOrientation());
        }
        return false;
    }

    private byte getOrientation(final Graph graph)
    {
        final DataProvider dataProvider = graph.getDataProvider("PARTITION_ORIENTATION_DPKEY");
        if (dataProvider != null)
        {
            return ((OrientationSpec) dataProvider.get(graph)).getOrientation();
        }
        // Defaults to 0, which together with the non-vertical default adds target style boxes
        // unchanged.
        return 0;
    }
}
