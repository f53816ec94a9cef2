/*
 * Iterates over the layers of a layer list in order, returning each layer's node list rather than
 * the layer itself. Each check reads the list's current size, so layers added during iteration are
 * still visited. Removal through the iterator is not supported.
 */
package layout.hierarchic.incremental;

import java.util.Iterator;
import java.util.NoSuchElementException;

final class LayerIterator implements Iterator {
   private final LayerList layers;
   private int cursor;

   LayerIterator(LayerList layers) {
      this.layers = layers;
      this.cursor = 0;
   }

   public boolean hasNext() {
      try {
         return this.cursor < this.layers.size();
      } catch (NoSuchElementException e) {
         throw e;
      }
   }

   public Object next() {
      try {
         if (!this.hasNext()) {
            throw new NoSuchElementException();
         }
      } catch (NoSuchElementException e) {
         throw e;
      }

      // The post-increment advances the cursor only after the current layer has been read.
      return this.layers.get(this.cursor++).getNodeList();
   }

   public void remove() {
      throw new UnsupportedOperationException();
   }
}
