package app.graphtree;

import app.graph.Node2;

import java.util.HashMap;
import java.util.Map;

/**
 * The record HierarchyManager keeps for an inter-edge: the nodes it really connects (which may
 * lie in inner graphs below the edge's own ends) and data stored by key.
 */
public class EdgeEndpoints {
    private final Node2 sourceNode;
    private final Node2 targetNode;
    private final Map data = new HashMap();

    public EdgeEndpoints(Node2 sourceNode, Node2 targetNode) {
        this.sourceNode = sourceNode;
        this.targetNode = targetNode;
    }

    public Node2 getSourceNode() { return sourceNode; }

    public Node2 getTargetNode() { return targetNode; }

    public Node2 getSource() { return getSourceNode(); }

    public Node2 getTarget() { return getTargetNode(); }

    public Object getData(String key) { return data.get(key); }

    public Object getAttribute(String key) { return getData(key); }

    /** Returns the value stored before. */
    public Object setData(String key, Object value) { return data.put(key, value); }
}
