package layout.cage;

import app.graph.Node2;

/** One node's unit in a force pass: whether it moved (dirty) and the force gathered on it. */
class Adjustment {
    Node2 node;
    boolean dirty;
    final Displacement displacement = new Displacement();
}
