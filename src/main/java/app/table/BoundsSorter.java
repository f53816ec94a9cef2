package app.table;

/** Owner type of BoundsComparator. */
class BoundsSorter {
}
