package app.table;

/** Holds the listener that ItemEventRelays tell of added and removed node realizers. */
class ItemHost {
   interface Listener {
      void onAdded(NodeBounds item);

      void onRemoved(NodeBounds item);
   }

   Listener listener;
}
