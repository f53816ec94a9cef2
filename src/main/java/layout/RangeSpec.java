package layout;

import app.geom.NodeBounds;
import app.geom.OrientedBox;
import app.graph.EdgeChain;

/** A node label model: maps a model parameter to a label geometry around a node box and back. */
public interface RangeSpec {
    /** The parameter that describes the given label geometry best. */
    Object getPlacementKey(OrientedBox placement, Rect node);

    OrientedBox getLabelPlacement(NodeBounds label, Rect node, Object parameter);

    /** The candidate positions ({@link LabelCandidate}s) of the label. */
    EdgeChain getPlacementCandidates(Port label, Rect node);

    Object getDefaultKey();

    default Object getParameter(OrientedBox placement, Rect node) { return getPlacementKey(placement, node); }

    default OrientedBox getGeometry(NodeBounds label, Rect node, Object parameter) {
        return getLabelPlacement(label, node, parameter);
    }
}
