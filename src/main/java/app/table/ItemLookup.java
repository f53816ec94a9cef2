package app.table;

import java.util.ArrayList;
import java.util.Collection;

/** The labels belonging to an item: those of a node realizer or of an edge end's node, none otherwise. */
final class ItemLookup {
   private ItemLookup() {}

   static Collection itemsOf(Object item) {
      Collection labels = new ArrayList();
      NodeBounds b = item instanceof EndpointFactory ? ((EndpointFactory) item).getNode() : item instanceof NodeBounds ? (NodeBounds) item : null;
      if (b != null) {
         for (int i = 0; i < b.labelCount(); i++) {
            labels.add(b.get(i));
         }
      }
      return labels;
   }
}
