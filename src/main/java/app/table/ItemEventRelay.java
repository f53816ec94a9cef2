/*
 * Passes added and removed notices for one item to the owner's listener. The listener is read on
 * each call, and nothing happens while none is set.
 */
package app.table;

class ItemEventRelay implements ItemObserver {
   private final NodeBounds item;
   private final ItemHost owner;

   ItemEventRelay(ItemHost owner, NodeBounds item) {
      this.owner = owner;
      this.item = item;
   }

   public void onAdded() {
      if (this.owner.listener != null) {
         this.owner.listener.onAdded(this.item);
      }

   }

   public void onRemoved() {
      if (this.owner.listener != null) {
         this.owner.listener.onRemoved(this.item);
      }

   }
}
