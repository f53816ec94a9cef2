/*
 * Declares a single place method that maps bounds, a source, a point and hits to a HistoryModel.
 */
package app.table;

public interface jf {
   HistoryModel place(NodeBounds bounds, GraphSource source, double x, double y, HitCollection hits);
}
