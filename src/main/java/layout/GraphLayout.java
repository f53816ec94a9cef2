package layout;

import java.awt.Rectangle;

/** Layout information of a graph, looked up by element. */
public interface GraphLayout {
    Rect getNodeBox(Object node);

    Painter getEdgeLayout(Object edge);

    Port[] getNodePorts(Object node);

    Placeable[] getEdgePorts(Object edge);

    Rectangle getBounds();
}
