package app.table;

/** Paints items and nodes for a renderer. */
interface PaintHost {
}
