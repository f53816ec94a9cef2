package layout;

import app.geom.NodeBounds;
import app.geom.OrientedBox;
import app.graph.EdgeChain;

/** An edge label model: maps a model parameter to a label geometry along an edge and back. */
public interface Bender {
    Object getParameter(OrientedBox placement, Painter edge, Rect source, Rect target);

    OrientedBox getGeometry(NodeBounds label, Painter edge, Rect source, Rect target, Object parameter);

    /** The candidate positions ({@link LabelCandidate}s) of the label. */
    EdgeChain getPlacementCandidates(Placeable label, Painter edge, Rect source, Rect target);

    /** The default parameter. */
    Object getUserObject();

    default OrientedBox place(NodeBounds label, Painter edge, Rect source, Rect target, Object parameter) {
        return getGeometry(label, edge, source, target, parameter);
    }
}
