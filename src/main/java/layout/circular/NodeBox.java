/*
 * Holds a node's bounds relative to an anchor node's center, read from the graph of the Adjustment
 * passed in, so absoluteBounds follows the anchor when it moves.
 */
package layout.circular;

import app.graph.Node2;
import app.geom.Bounds;
import app.geom.Point;

class NodeBox
{

    private Node2 node;

    //coordinates are relative to anchor
    private Bounds bounds;

    private Node2 anchor;
    private final Adjustment this$0;


    public NodeBox(Adjustment e, Node2 nod, Node2 anchor, Bounds absolute)
    {
        this$0 = e;
        node = nod;
        this.anchor = anchor;
        Point anchorPos = Adjustment.getGraph(e).getCenter(anchor);
        // Bounds are stored relative to the anchor: a box at x 110 with the anchor center at x 100
        // keeps x 10.
        bounds = new Bounds(absolute.getX() - anchorPos.getX(),
                absolute.getY() - anchorPos.getY(), absolute.getWidth(), absolute.getHeight());
    }


    public Node2 getNode()
    {
        return node;
    }


    public Bounds getBounds()
    {
        return bounds;
    }


    public Bounds absoluteBounds()
    {
        Point anchorPos = Adjustment.getGraph(this$0).getCenter(anchor);
        // Adds the anchor's current center back to the relative origin; width and height stay
        // unchanged.
        return new Bounds(anchorPos.getX() + bounds.getX(), anchorPos.getY()
                + bounds.getY(), bounds.getWidth(), bounds.getHeight());
    }


    public Node2 getAnchor()
    {
        return anchor;
    }


}
