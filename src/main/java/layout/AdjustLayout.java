/*
 * Layout stage that wraps another Layouter and keeps fixed port positions. Before the wrapped
 * layout runs, it records the source and target offsets of each edge whose SPC_KEY or TPC_KEY
 * provider holds a fixed Anchor. Afterwards, for each recorded end whose offset changed, it either
 * adds a bend at the old absolute port position (adjustEnabled) or resets the offset to its old
 * value. With neither provider present it only delegates.
 */
package layout;

import app.graph.BoolMap;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeChain;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.Node2;
import app.geom.Point;
import app.util.Factories;

public class AdjustLayout extends LayoutBase {
    private boolean adjustEnabled = true;

    public AdjustLayout() {
        super();
    }

    public AdjustLayout(Layouter layout) {
        super(layout);
    }

    public boolean isAdjustEnabled() {
        return adjustEnabled;
    }

    public void setAdjustEnabled(boolean flag) {
        adjustEnabled = flag;
    }

    public boolean canLayout(LayoutGraph graph) {
        return canLayout2(graph);
    }

    public void doLayout(LayoutGraph graph) {
        boolean skip = LayoutGraph.skip;
        // With no wrapped layouter nothing runs, not even the port restoring.
        if (getLayout() == null) {
            return;
        }

        DataProvider childSpecs = graph.getDataProvider(PortKeys.SPC_KEY);
        DataProvider targetSpecs = graph.getDataProvider(PortKeys.TPC_KEY);

        if (childSpecs == null && targetSpecs == null) {
            doLayout2(graph);
            return;
        }

        // portPositions keeps each edge's old source offset and processedEdges its old target
        // offset; adjustedEdges lists each edge with at least one recorded end exactly once.
        BoolMap portPositions = Factories.createEdgeMap();
        BoolMap processedEdges = Factories.createEdgeMap();
        EdgeList adjustedEdges = new EdgeList();

        // remember the fixed port offsets before the core layout runs
        EdgeCursor ec = graph.edges();
        while (ec.ok()) {
            Edge e = ec.edge();
            if (hasPosition(e, childSpecs)) {
                portPositions.set(e, graph.getSourceOffset(e));
                adjustedEdges.add(e);
            }
            if (hasPosition(e, targetSpecs)) {
                processedEdges.set(e, graph.getTargetOffset(e));
                if (portPositions.get(e) == null) {
                    adjustedEdges.add(e);
                }
            }
            ec.next();
            if (skip) {
                break;
            }
        }

        doLayout2(graph);

        // restore the remembered ports, either by extending the path or by resetting them
        ec = adjustedEdges.edges();
        while (ec.ok()) {
            Edge e = ec.edge();
            EdgeChain path = null;

            // Offsets are relative to node centers; offsetPoint makes the old one absolute, e.g.
            // center (50,20) with offset (10,-5) gives the bend (60,15), which goes first in the
            // path.
            Point inHotSpot = (Point) portPositions.get(e);
            if (inHotSpot != null && !graph.getSourceOffset(e).equals(inHotSpot)) {
                if (adjustEnabled) {
                    path = graph.getPathPoints(e);
                    path.addFirst(offsetPoint(inHotSpot, e.source(), graph));
                } else {
                    graph.setSourceOffset(e, inHotSpot);
                }
            }

            Point outHotSpot = (Point) processedEdges.get(e);
            if (outHotSpot != null && !graph.getTargetOffset(e).equals(outHotSpot)) {
                if (adjustEnabled) {
                    // Reuses the path if the source end already fetched it, so both added bends
                    // are written in one setPathPoints call.
                    path = path == null ? graph.getPathPoints(e) : path;
                    path.addLast(offsetPoint(outHotSpot, e.target(), graph));
                    if (skip) {
                        graph.setTargetOffset(e, outHotSpot);
                    }
                } else {
                    graph.setTargetOffset(e, outHotSpot);
                }
            }

            if (path != null) {
                graph.setPathPoints(e, path);
            }

            ec.next();
            if (skip) {
                return;
            }
        }
    }

    private static Point offsetPoint(Point pt, Node2 hotNode, LayoutGraph graph) {
        return new Point(graph.getCenterX(hotNode) + pt.getX(), graph.getCenterY(hotNode) + pt.getY());
    }

    /**
     * True only for a non-null provider that maps the edge to an Anchor whose isFixed is true; any
     * other value type fails the cast.
     */
    private static boolean hasPosition(Edge edge, DataProvider positions) {
        return positions != null && positions.get(edge) != null && ((Anchor) positions.get(edge)).isFixed();
    }
}
