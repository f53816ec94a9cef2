/*
 * Places a path segment within a layout pass, using one of three modes.
 */
package app.layout.grid;

interface Placer {
    static final byte MODE_START = 0;
    static final byte MODE_CENTER = 1;
    static final byte MODE_END = 2;

    void place(PathSegment grid, LayoutPass context, byte mode);
}
