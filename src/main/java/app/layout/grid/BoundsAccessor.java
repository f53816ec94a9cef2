package app.layout.grid;

/** Reads the sides of a box. */
interface BoundsAccessor {
}
