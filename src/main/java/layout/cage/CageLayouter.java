package layout.cage;

import app.geom.Insets2;
import app.graph.Node2;
import layout.LayoutGraph;
import layout.Rect;

/**
 * Cage layouter core: shared statics of the cage package. flag is an opaque switch that stays
 * false (some code flips it; nothing here makes it true on its own).
 */
public class CageLayouter {
    static boolean flag;
    /** Data-provider key of the per-node cage data. */
    public static final Object NODE_DATA_KEY = "layout.cage.CageLayouter.NODE_DATA_KEY";

    /** Grows the node's box by the insets on each side. */
    static void enlarge(Node2 node, Insets2 insets, LayoutGraph graph) {
        Rect box = graph.getNodeBox(node);
        box.setLocation(box.getX() - insets.left, box.getY() - insets.top);
        box.setSize(box.getWidth() + insets.left + insets.right, box.getHeight() + insets.top + insets.bottom);
    }
}
