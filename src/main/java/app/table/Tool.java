package app.table;

/** Bend handler slot: adds the bends of an edge. */
public interface Tool {
   Bend addNodeAt(EdgeInfo edge, NodeList nodes, double x, double y);
}
