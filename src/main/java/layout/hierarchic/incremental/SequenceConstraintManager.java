/*
 * Contract for recording ordering constraints between items, covering before and after links,
 * moves and per-item removal, with a shared key under which the constraints can be stored.
 */
package layout.hierarchic.incremental;

public interface SequenceConstraintManager {
   static Object createMementoKey() {
      return "y.layout.hierarchic.incremental.SequenceConstraintFactory.SEQUENCE_CONSTRAINTS_MEMENTO_DPKEY";
   }

   /**
    * The key is a fixed string built once when the interface initialises, so every caller gets an
    * equal key.
    */
   Object MEMENTO_KEY = createMementoKey();

   Object getConstraints();

   void clearConstraints();

   void addBefore(Object first, Object second);

   void addAfter(Object first, Object second);

   void removeConstraint(Object item);

   void clearNode(Object item);

   void moveBefore(Object first, Object second);

   void moveAfter(Object first, Object second);

   void addNode(Object item);

   void removeNodeFrom(Object item);
}
