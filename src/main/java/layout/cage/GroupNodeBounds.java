/*
 * Works out a group's bounding rectangle for the group layout code. Each child's Rect is copied
 * into a fresh Rectangle2D, the copies are unioned, and the union is grown by the insets.
 */
package layout.cage;

import app.geom.Insets2;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList2;
import app.layout.group.BoundsCalculator;
import java.awt.geom.Rectangle2D;
import layout.LayoutGraph;
import layout.Rect;

/** A group's bounds: the union of its children's boxes grown by the insets (its own box without children). */
class GroupNodeBounds implements BoundsCalculator {
    private final Insets2 insets;

    GroupNodeBounds(Insets2 insets) {
        this.insets = insets;
    }

    @Override
    public Rectangle2D getBounds(LayoutGraph graph, Node2 group, NodeList2 children) {
        // The first child's copy becomes the accumulator, and each later child widens it with add.
        // For example, children (0,0,10,10) and (20,5,10,10) give (0,0,30,15), and insets of 5 on
        // each side turn that into (-5,-5,40,25).
        Rectangle2D r = null;
        for (NodeCursor c = children.nodes(); c.ok(); c.next()) {
            Rect box = graph.getNodeBox(c.node());
            Rectangle2D b = new Rectangle2D.Double(box.getX(), box.getY(), box.getWidth(), box.getHeight());
            if (r == null) r = b; else r.add(b);
        }
        // With no children the group keeps its own box, and the insets are not applied.
        if (r == null) {
            Rect box = graph.getNodeBox(group);
            return new Rectangle2D.Double(box.getX(), box.getY(), box.getWidth(), box.getHeight());
        }
        Insets2 i = this.insets;
        // Null insets return the bare union.
        return i == null ? r : new Rectangle2D.Double(r.getX() - i.left, r.getY() - i.top, r.getWidth() + i.left + i.right, r.getHeight() + i.top + i.bottom);
    }
}
