/*
 * Listens for graph events and, for each event type listed in the switch, calls
 * HierarchyManager.graphChanged with its manager; every other type is ignored.
 */
package app.graphtree;

import app.graph.GraphEvent;
import app.graph.GraphListener;

class GraphEventListener implements GraphListener {
    private final HierarchyManager hierarchyManager;

    GraphEventListener(HierarchyManager hierarchyManager) {
        this.hierarchyManager = hierarchyManager;
    }

    public void onGraphEvent(GraphEvent evt) {
        switch (evt.getType()) {
            case 0:
            case 1:
            case 3:
            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
            // All listed types share this one call.
            case 11: {
                HierarchyManager.graphChanged(hierarchyManager);
            }
        default:
                break;
        }
    }
}
