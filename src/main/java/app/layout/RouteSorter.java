/*
 * Sorts the held routes with an EdgeScoreComparator built from the layout graph and ordering
 * collection, returning the sorted EdgeList constructed from them.
 */
package app.layout;

import app.graph.EdgeList;
import layout.LayoutGraph;

class RouteSorter {
    LayoutGraph context;
    java.util.Collection ordering;
    private EdgeList routes;
    public RouteSorter(LayoutGraph c, EdgeList eList, java.util.Collection o) {
context = c;
ordering = o;
routes = eList;
    }
    public EdgeList sortedRoutes() {
EdgeScoreComparator comparator = new EdgeScoreComparator(context, ordering);
EdgeList sorted = new EdgeList(routes);
sorted.sort(comparator);
return sorted;
    }
}
