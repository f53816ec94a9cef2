package app.graph;

/**
 * A change of a graph. Types sent by Graph: 0 node created, 1 edge created, 2 node about to be
 * removed, 3 node removed, 4 edge about to be removed, 5 edge removed, 6 node reinserted, 7 edge
 * reinserted, 8 edge about to change ends, 9 edge changed ends; 12 and 13 open and close a block
 * of changes.
 */
public class GraphEvent {
    private final Graph graph;
    private final byte type;
    private final Object data;

    public GraphEvent(Graph graph, byte type, Object data) {
        this.graph = graph;
        this.type = type;
        this.data = data;
    }

    public Graph getGraph() { return graph; }

    public int getType() { return type; }

    public int type() { return type; }

    public int kind() { return type; }

    public Object getData() { return data; }

    public Object data() { return data; }

    public Object subject() { return data; }
}
