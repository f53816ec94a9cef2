package app.layout.hierarchy;

/** A spring of the force layout: the force data of one edge. */
public class LayoutEdge
    {
    private final EdgeInfo info;

    public LayoutEdge( final EdgeInfo info )
        {
        this.info = info;
        }

    public EdgeInfo info()
        {
        return info;
        }
    }
