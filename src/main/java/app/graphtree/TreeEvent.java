package app.graphtree;

import java.util.EventObject;

/**
 * A change of a HierarchyManager's hierarchy; the types are listed at HierarchyManager. The
 * context is the graph (or the node) concerned, the data the node, node list or former parent.
 */
public class TreeEvent extends EventObject {
    private final byte type;
    private final Object context;
    private final Object data;

    public TreeEvent(HierarchyManager source, byte type, Object context, Object data) {
        super(source);
        this.type = type;
        this.context = context;
        this.data = data;
    }

    public int getType() { return type; }

    public Object getContext() { return context; }

    public Object getData() { return data; }
}
