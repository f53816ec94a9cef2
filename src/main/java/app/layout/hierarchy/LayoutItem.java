package app.layout.hierarchy;

/** Settings of the force layout: the default edge length and the key of per-edge length hints. */
public class LayoutItem
    {
    /** Int per edge: preferred length (values of 0 or less are ignored). */
    public static final Object LENGTH_KEY = "app.layout.hierarchy.LayoutItem.LENGTH_KEY";

    private final double baseLength;

    public LayoutItem( final double baseLength )
        {
        this.baseLength = baseLength;
        }

    public double baseLength()
        {
        return baseLength;
        }
    }
