/*
 * Callback that receives nodes and edges one at a time, as plain Objects.
 */
package app.table;

interface GraphSink {
   void acceptNode(Object node);

   void acceptEdge(Object edge);
}
