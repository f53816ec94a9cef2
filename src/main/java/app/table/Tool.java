package app.table;

/** Bend handler slot: creates, links, moves and removes the bends of an edge. */
public interface Tool {
   int getStyle(EdgeInfo edge);

   Bend createAndLink(EdgeInfo edge, NodeList nodes, double x, double y, Bend reference, int mode);

   void linkNode(EdgeInfo edge, NodeList nodes, Bend bend, Bend reference, int mode);

   void onDrag(EdgeInfo edge, NodeList nodes, Bend bend, double x, double y);

   Bend removeNode(EdgeInfo edge, NodeList nodes, Bend bend);

   Bend addNodeAt(EdgeInfo edge, NodeList nodes, double x, double y);
}
