package layout;

import app.geom.OrientedBox;

/**
 * A candidate position of a label: its box, the model parameter, the label and whether it lies
 * inside the node of its (node) label.
 */
public class LabelCandidate {
    private final OrientedBox box;
    private final Object parameter;
    private final Object label;
    private final boolean inside;

    public LabelCandidate(OrientedBox box, Object parameter, Object label, boolean inside) {
        this.box = box;
        this.parameter = parameter;
        this.label = label;
        this.inside = inside;
    }

    public OrientedBox getBox() { return box; }

    public Object getParameter() { return parameter; }

    public Object getLabel() { return label; }

    public boolean isInside() { return inside; }
}
