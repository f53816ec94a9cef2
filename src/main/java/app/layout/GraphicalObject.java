package app.layout;

/** The obstacle or item behind a {@link ScanEvent} interval. */
class GraphicalObject {
}
