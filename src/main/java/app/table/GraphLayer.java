package app.table;

/** View-side partner of a GraphViewPair. */
class GraphLayer {
}
