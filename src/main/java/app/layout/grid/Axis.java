package app.layout.grid;

/** Owner of a LocationComparator: an axis whose locations are compared. */
class Axis {
}
