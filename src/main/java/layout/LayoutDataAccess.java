/*
 * Resolves an outside key to one of the owner's graph elements through the owner's element map,
 * casts it to a node or edge, and asks the owner for that element's box, layout or ports.
 */
package layout;

import app.graph.Edge;
import app.graph.Node2;

import java.awt.Rectangle;

/**
 * Gives access to the layout data of the owner's nodes and edges, looked up
 * by key.
 */
class LayoutDataAccess implements GraphLayout {
    private final MappedGraph owner;

    LayoutDataAccess(MappedGraph outer) {
        this.owner = outer;
    }

    public Rect getNodeBox(Object obj) {
        // A key whose element is an edge fails this cast with ClassCastException.
        return owner.nodeBoxOf((Node2) MappedGraph.getElementMap(owner).get(obj));
    }

    public Painter getEdgeLayout(Object obj) {
        return owner.edgeLayoutOf((Edge) MappedGraph.getElementMap(owner).get(obj));
    }

    public Port[] getNodePorts(Object obj) {
        return owner.nodePortsOf((Node2) MappedGraph.getElementMap(owner).get(obj));
    }

    public Placeable[] getEdgePorts(Object obj) {
        return owner.edgePortsOf((Edge) MappedGraph.getElementMap(owner).get(obj));
    }

    public Rectangle getBounds() {
        return owner.getBoundingBox();
    }

}
