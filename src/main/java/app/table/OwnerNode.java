package app.table;

/** Owner of a point transform. */
class OwnerNode implements Owner {
}
