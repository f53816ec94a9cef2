package app.table;

import app.graph.EdgeChain;
import app.graph.ListEntry;

/**
 * Bend list of an edge realizer: a linked list of points with cells. insertAt/insertBefore put the
 * point after the cell, insertAfter before it; a null cell means "at the front" for
 * insertAt/insertBefore and "at the end" for insertAfter.
 */
public class NodeList {
   private final EdgeChain chain = new EdgeChain();

   public int size() { return chain.size(); }

   /** The first point, or null when empty. */
   public Object head() { return chain.isEmpty() ? null : chain.first(); }

   public Object firstPoint() { return head(); }

   public Bend peek() { return (Bend) head(); }

   public Object tail() { return chain.isEmpty() ? null : chain.last(); }

   public Object lastPoint() { return tail(); }

   public ListEntry headNeighbor() { return chain.firstCell(); }

   public ListEntry firstEntry() { return chain.firstCell(); }

   public ListEntry tailNeighbor() { return chain.lastEntry(); }

   public ListEntry lastEntry() { return chain.lastEntry(); }

   /** The cell holding the point, null if the point is not in the list. */
   public ListEntry neighborOf(Object point) {
      return point == null ? null : chain.getEntry(point);
   }

   public ListEntry indexOf(Object point) { return neighborOf(point); }

   public ListEntry insertBefore(Object point, ListEntry cell) { return chain.insertAfter(point, cell); }

   public ListEntry insertAt(Object point, ListEntry cell) { return insertBefore(point, cell); }

   public ListEntry insertAfter(Object point, ListEntry cell) { return chain.insertBefore(point, cell); }

   public boolean remove(Object point) { return chain.remove(point); }

   public Object get(int index) { return chain.get(index); }

   /** The point at the index, null past the end. */
   public Object pointAt(int index) { return index < size() ? get(index) : null; }

   public void clear() { chain.clear(); }
}
