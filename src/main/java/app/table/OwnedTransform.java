package app.table;

/** A transform that belongs to an owner. */
interface OwnedTransform {
}
