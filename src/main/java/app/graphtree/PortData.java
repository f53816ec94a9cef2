package app.graphtree;

import app.graph.Node2;

/**
 * Endpoints of an edge plus attribute and keyed data access.
 */
public interface PortData {
    // Keys for the source and target port data
    String SOURCE_PORT = "HierarchyManager.InterEdgeData.SOURCE_PORT";
    String TARGET_PORT = "HierarchyManager.InterEdgeData.TARGET_PORT";

    Node2 getTarget();

    Node2 getSource();
    Object getAttribute(String key);
    Object getData(String key);
    Object setData(String key, Object object);
}
