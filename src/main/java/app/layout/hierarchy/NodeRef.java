/*
 * Pairs a NodeData with a byte kind, SOURCE (0) or TARGET (1), and keeps a reference to the
 * enclosing RestoreReset.
 */
package app.layout.hierarchy;

class NodeRef
    {
    public static final byte SOURCE = 0;
    public static final byte TARGET = 1;
    private final NodeData node;
    private final byte kind;
    private final RestoreReset outer;

    NodeRef( final RestoreReset outer, final NodeData node, final byte kind )
        {
        super();

        this.outer = outer;
        this.node = node;
        this.kind = kind;
        }

    public NodeData getNode()
        {
        return node;
        }

    /**
     * Any kind other than SOURCE reads as not source, including TARGET and any other byte.
     */
    public boolean isSource()
        {
        return kind == SOURCE;
        }
    }
