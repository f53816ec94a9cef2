package app.layout.node;

import app.geom.SegmentSink;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeChain;
import app.graph.EdgeListMap;
import app.graph.Node2;
import layout.LayoutGraph;

import java.util.Comparator;

/**
 * Places the children of a node next to each other, separated by the
 * spacing, and the node itself above them, separated by the margin.
 */
public class SpacedLayouter implements NodeLayouter,Spacing{
    /**
     * Both distances default to 30; the setters reject negative values.
     */
    private double spacing=30d,margin=30d;


    /**
     * Returns the vertical distance between a node and its children
     * @return the vertical distance between a node and its children
     * @see #setMargin(double)
     */
    public double getMargin()
    {
        return margin;
    }


    /**
     * Sets the vertical distance between a node and its children
     * @param margin the vertical distance between a node and its children
     * @throws IllegalArgumentException if the margin is negative
     * @see #getMargin()
     */
    public void setMargin(double margin)
    {
        if (margin < 0)
        {
            throw new IllegalArgumentException();
        }
        this.margin = margin;
    }

    /**
     * Returns distance between children
     * @return distance between children
     * @see #setSpacing(double)
     */
    public double getSpacing()
    {
        return this.spacing;
    }

    /**
     * Sets distance between children
     * @param spacing distance between children
     * @throws IllegalArgumentException if the spacing is negative
     * @see #getSpacing()
     */
    public void setSpacing(double spacing)
    {
        if (spacing < 0)
        {
            throw new IllegalArgumentException();
        }
        this.spacing = spacing;
    }

    public void assignPositions(Node2 node, EdgeListMap edgeMap) {
        for(Edge edge = node.firstOutEdge();
            edge != null;
            edge = edge.nextOutEdge()) {
            // Every child gets the NORMAL hint.
            edgeMap.setInt(edge.target(),NORMAL);
            if (ACVProlog.isDisabled) {
                break;
            }
        }
    }

    public Comparator createComparator()
    {
        return new LayerComparator();
    }

    public Comparator getComparator() {
        // A fresh comparator is created on every call.
        return createComparator();
    }

    public Chain layout(DataProvider nodeLayouts, DataProvider neighborLayouts, LayoutGraph layoutGraph, Node2 node, byte edgeStyleHint) {
        Chain chain = (Chain) nodeLayouts.get(node);

        // A leaf is returned unchanged, with no routing points added.
        if (node.outDegree() == 0)
        {
            return chain;
        }

        SegmentSink rightSide = new SegmentSink(0);
        SegmentSink leftSide = new SegmentSink(0);
        double distance = spacing;

        double minTop = Double.MAX_VALUE, minLeft=Double.MAX_VALUE, maxRight=-Double.MAX_VALUE;


        for (Edge edge = node.firstOutEdge(); edge != null;  edge = edge.nextOutEdge()) {

            Node2 child = edge.target();

            // reset the points of the edge
            layoutGraph.setPoints(edge, new EdgeChain());

            Chain link = (Chain) neighborLayouts.get(child);

            link.move(0, link.getBorder(2).distance(rightSide));

            SegmentSink link_right = link.getBorder(3).copy(false, false);


            // Growing the right border by the spacing keeps each child at least that far from
            // those already placed.
            link_right.grow(distance, distance, false);

            // place the child next to the children placed so far
            double delta = Math.min(leftSide.distance(link_right), link.getConnectorX()  - leftSide.getMaxValue() );
            link.move(-(delta - distance), 0);
            // The left contour accumulates every placed child, so each new child is fitted against
            // all the earlier ones.
            leftSide.merge(link.getBorder(1));
            leftSide.merge(new SegmentSink(-Double.MAX_VALUE, 20, link.getConnectorX()));

            // The extremes over all children are used afterwards to place the node.
            minTop=Math.min(minTop, link.getMinY());
            Span span = link.getSpan();
            minLeft=Math.min(minLeft, span.getMin());
            maxRight=Math.max(maxRight, span.getMax());
        }


        // align the node with the target of the last edge if there is one,
        // otherwise center it above the children
        Edge lastDownEdge = Router.findLastEdge(chain.getNode(),layoutGraph);
        double left;
        if (lastDownEdge != null){
            left = layoutGraph.getCenterX(lastDownEdge.target());
        } else {
            left = (minLeft+maxRight)*0.5;
        }

        // place the node above the children
        double cX = layoutGraph.getCenterX(node);
        double cY = chain.getMaxY();
        // This puts the node's bottom one margin above the highest child top. For example, minTop
        // 200, margin 30 and bottom 150 shift it by 20, to 170.
        chain.move(left-cX,minTop-cY-margin);
        double newBottom = cY + (minTop - cY - margin);

        // the line on which the edges run to the children
        double middle = minTop - margin*0.5;


        // This second pass runs only after every child is placed, because the middle line depends
        // on all of them.
        for (Edge e=node.firstOutEdge(); e != null; e = e.nextOutEdge()) {
            Chain link = (Chain) neighborLayouts.get(e.target());

            link.addSegment(link.getConnectorX(), link.getConnectorY(), link.getConnectorX(), middle);
            link.addPoint(link.getConnectorX(), middle);
            link.addSegment(link.getConnectorX(), link.getConnectorY(), layoutGraph.getEdgeStart(e).x, middle);
            link.addPoint(layoutGraph.getEdgeStart(e).x, middle);

            link.setEdgeLayout(layoutGraph.getEdgeLayout(e));

            chain.add(link);
        }

        // Only nodes with an incoming edge get extra points for their hint; NORMAL and unlisted
        // hints add none.
        if (node.inDegree() > 0)
        {
            switch (edgeStyleHint)
            {
            case TOP_ALIGNED:
            {
                chain.addPoint(chain.getConnectorX(), chain.getMinY()
                    -getSpacing());
                chain.addPoint(chain.getMinX(), chain.getConnectorY());
                chain.close();
                break;
            }
            case CENTER:
            {
                chain.addPoint(chain.getConnectorX(), chain.getMinY()
                    -getSpacing());
                chain.addPoint(chain.getMaxX(), chain.getConnectorY());
                chain.close();
                break;
            }
            case BOTTOM_ALIGNED:
            {
                chain.addPoint(chain.getConnectorX(), chain.getMinY() -getSpacing());
                chain.addPoint(chain.getMaxX()
                    -getSpacing(), chain.getConnectorY());
                chain.addPoint(chain.getConnectorX(), chain.getMaxY());
                chain.close();
                break;
            }
            case NORMAL:
            default:
                break;
            }
        }
        return chain;
    }

    public RouterResult createRouter(Router layouter, LayoutGraph layoutGraph, Node2 node) {
        // This layouter supplies no router result.
        return null;
    }
}
