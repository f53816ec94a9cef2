/*
 * Describes one node for layout: its sizes, a side code, weights, lower and upper bounds with
 * margins, a center and a min/max range. Instances come only from the static factory chain.
 * createSimple and createFlagged supply the widest weights, createBounded adds no fixed endpoints
 * and a zero margin, and createBoundedFlagged adds zero lower and upper margins. createFull puts
 * the smaller dimension into width and derives the side from the reversal flags. center starts as
 * NaN and index as -1.
 */
package layout.hierarchic.incremental;

class LayoutNode
{
	// Allowed values of the side attribute.
    public static final byte SIDE_TOP    = 0;
    public static final byte SIDE_RIGHT  = 1;
    public static final byte SIDE_BOTTOM = 2;
    public static final byte SIDE_LEFT   = 3;
    
    /**
     * Holds one of the four SIDE_ constants, chosen in createFull from the two reversal flags; it
     * is public and can be reassigned later.
     */
    public byte side;

    public final double width;
    
    public final double height;
    
    public double center;
    
    public double leftWeight;
    
    public double rightWeight;

    double lower;
    
    double upper;
    
    double lowerMargin;
    
    double upperMargin;
    
    /**
     * The initializer of 20 is always overwritten by the constructor with node_margin, so every
     * instance starts with the caller's margin.
     */
    public double margin = 20;
    
    /**
     * At construction createFull passes the stored width as spacing and the stored height as
     * scale, so spacing starts as the smaller dimension and scale as the larger one.
     */
    public double spacing;
    public double scale;
    
    /** Half of the given size */
    final double halfSize;
    
    /**
     * Both limits start at the widest double range, so initially no limit applies.
     */
    double minimum = -Double.MAX_VALUE;
    double maximum =  Double.MAX_VALUE;
    /**
     * Set once in the constructor as the larger of lower and upper; later changes to lower or
     * upper do not update it.
     */
    double maxBound;
    
    BoundsInfo group;
    
    public final Object owner;
    
    public final boolean fixed;
    

    public byte
    getSide()
    {
        return side;
    }

    // creates an instance with weights -Double.MAX_VALUE and Double.MAX_VALUE
    static LayoutNode
    createSimple(final Object owner, final double size, final double width, 
            final boolean reversedWidth, final double height, 
            final boolean reversedHeight, final double lower, 
            final double upper)
    {
        // Because it goes through createBounded, the result also has hasFixedEndpoints false and a
        // margin of 0, unlike createFlagged.
        return createBounded(owner, size, width, reversedWidth,
                height, reversedHeight, -Double.MAX_VALUE,
                Double.MAX_VALUE, lower, upper);                 
    }
    
    // creates an instance with weights -Double.MAX_VALUE and Double.MAX_VALUE
    static LayoutNode
    createFlagged(final Object owner, final double size, final double width, 
            final boolean reversedWidth, final double height, 
            final boolean reversedHeight, final double lower, 
            final double upper, final boolean hasFixedEndpoints, final double node_margin)
    {
        // Unlike createSimple, this keeps the caller's fixed-endpoint flag and margin.
        return createBoundedFlagged(owner, size, width, reversedWidth,
                height, reversedHeight, -Double.MAX_VALUE,
                Double.MAX_VALUE, lower, upper, hasFixedEndpoints, node_margin);                 
    }
    
	// creates an instance without fixed endpoints and with margin 0
    static LayoutNode
    createBounded(final Object owner, final double size, final double width,
            final boolean reversedWidth, final double height, 
            final boolean reversedHeight, final double leftWeight, 
            final double rightWeight, final double lower, 
            final double upper)
    {
    	return createBoundedFlagged(owner, size, width, reversedWidth, height, reversedHeight, leftWeight, rightWeight, lower, upper, false, 0.0);
    }
    
    // creates an instance with lower and upper margins of 0
    static LayoutNode
    createBoundedFlagged(final Object owner, final double size, final double width,
            final boolean reversedWidth, final double height, 
            final boolean reversedHeight, final double leftWeight, 
            final double rightWeight, final double lower, 
            final double upper, final boolean hasFixedEndpoints, final double node_margin)
    {
    	// Lower and upper margins are fixed at 0 here; only createFull accepts other values.
    	return createFull(owner, size, width, reversedWidth, height, reversedHeight, leftWeight, rightWeight, lower, upper, 0.0D, 0.0D, hasFixedEndpoints, node_margin);
    }
 	
    // creates an instance; width and height are swapped if width is the larger one
    static LayoutNode
    createFull(final Object owner, final double size, final double width,
            final boolean reversedWidth, final double height, 
            final boolean reversedHeight, final double leftWeight, 
            final double rightWeight, final double lower, 
            final double upper, final double lowerMargin, 
            final double upperMargin, final boolean hasFixedEndpoints, final double node_margin) {
        
        // When width exceeds height, the two sizes are swapped and the flags exchange roles. For
        // example, a width of 30 and a height of 10 store a width of 10 and a height of 30. With
        // reversedWidth true and reversedHeight false, this branch gives SIDE_RIGHT where the
        // other branch would give SIDE_BOTTOM. Equal sizes take the unswapped branch.
        return width > height ?
                			new LayoutNode(
                                owner, size, height, width, 
                                reversedHeight ? 
                                        (reversedWidth ? SIDE_TOP    : SIDE_BOTTOM)
                                      : (reversedWidth ? SIDE_RIGHT  : SIDE_LEFT),
                                leftWeight, rightWeight, lower, upper, lowerMargin, upperMargin, hasFixedEndpoints,  
                                node_margin, height, width) :
                			new LayoutNode(
                                owner, size, width, height, 
                                reversedWidth ? 
                                        (reversedHeight ? SIDE_TOP    : SIDE_BOTTOM)
                                      : (reversedHeight ? SIDE_RIGHT  : SIDE_LEFT),
                                leftWeight, rightWeight, 
                                lower, upper, lowerMargin, upperMargin, hasFixedEndpoints, node_margin, width, height);     
    }

    private LayoutNode(
            final Object owner, final double size, final double width, 
            final double height, final byte side, final double leftWeight, 
            final double rightWeight, final double lower, final double upper, 
            final double lowerMargin, final double upperMargin, 
            final boolean hasFixedEndpoints, final double node_margin, final double spacing,
            final double scale)
    {
        super();
        
        this.maxBound = Math.max(lower,upper);
        this.lower = lower;
        this.upper = upper;
        this.lowerMargin = lowerMargin;
        this.upperMargin = upperMargin;
        this.leftWeight = leftWeight;
        this.rightWeight = rightWeight;
        this.halfSize = size * 0.5;
        
        this.owner = owner;
        // Because center starts as NaN, any arithmetic on it yields NaN until a value is assigned.
        this.center = Double.NaN;
        this.side = side;
        this.width = width;
        this.height = height;
        this.fixed = hasFixedEndpoints;
        this.margin = node_margin;
        this.spacing = spacing;
        this.scale = scale;
    }

	/**
	 * Starts at -1; nothing in this class assigns it.
	 */
	int index = -1;  
}
