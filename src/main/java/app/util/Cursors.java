/*
 * Wraps plain collections in the graph library's node and edge lists, so callers can walk them
 * with the usual cursor methods.
 */
package app.util;

import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.NodeCursor;
import app.graph.NodeList2;
import java.util.Collection;

/** Cursors over collections of nodes or edges. */
public final class Cursors {
    private Cursors() {}

    public static NodeCursor nodesOf(Collection nodes) { return new NodeList2(nodes).nodes(); }

    public static EdgeCursor edgesOf(Collection edges) { return new EdgeList(edges).edges(); }
}
