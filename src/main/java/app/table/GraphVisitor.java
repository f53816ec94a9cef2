/*
 * Callback that is handed a NodeBounds context on each visit.
 */
package app.table;

public interface GraphVisitor {

   public void visit(NodeBounds context);
}
