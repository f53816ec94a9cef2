package app.table;

import java.util.ArrayList;
import java.util.Collection;

/** The labels belonging to an item: those of a node realizer, none otherwise. */
final class ItemLookup {
   private ItemLookup() {}

   static Collection itemsOf(Object item) {
      Collection labels = new ArrayList();
      if (item instanceof NodeBounds) {
         NodeBounds b = (NodeBounds) item;
         for (int i = 0; i < b.labelCount(); i++) {
            labels.add(b.get(i));
         }
      }
      return labels;
   }
}
