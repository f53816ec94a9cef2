package app.table;

interface OwnedTransform {
   Owner getOwner();
}
