package app.table;

interface ItemObserver {
   void onAdded();

   void onRemoved();
}
