/*
 * Contract for objects that carry a mutable integer index, read through getIndex and written
 * through setIndex.
 */
package layout.hierarchic.incremental;

public interface Indexed {
   int getIndex();

   void setIndex(int index);
}
