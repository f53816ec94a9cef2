package app.table;

/** View port of a Renderer. */
class Viewport {
}
