package layout;

import app.geom.OrientedBox;

/** A candidate position of a node label: its box, the model parameter and whether it lies inside the node. */
public class LabelCandidate {
    private final OrientedBox box;
    private final Object parameter;

    public LabelCandidate(OrientedBox box, Object parameter, Port label, boolean inside) {
        this.box = box;
        this.parameter = parameter;
    }

    public OrientedBox getBox() { return box; }

    public Object getParameter() { return parameter; }
}
