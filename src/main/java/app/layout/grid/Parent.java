package app.layout.grid;

/** Parent layout of a GridCell. */
class Parent {
}
