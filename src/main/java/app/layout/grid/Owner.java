package app.layout.grid;

/** Owner of a SegmentIndexComparator, which orders PolylinePathBuilders. */
class Owner {
}
