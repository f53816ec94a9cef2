/*
 * Immutable event about one node of a layout model. It carries start and end points and an x and y
 * extent. The model is kept both as the EventObject source and as a typed field.
 */
package app.layout.hierarchy;

import java.util.EventObject;

public class LayoutEvent extends EventObject
    {
    /**
     * Typed copy of the source, so model() needs no cast. The assignment from LayoutModel compiles
     * only because LayoutModel is a ModelView.
     */
    private final ModelView model;
    private final LayoutNode node;
    private final double startX;
    private final double startY;
    private final double endX;
    private final double endY;
    private final double extentX;
    private final double extentY;

    /**
     * All values are stored exactly as given, with no checks or derivation. A null source makes
     * EventObject throw IllegalArgumentException.
     */
    public LayoutEvent( final LayoutModel source, final LayoutNode node,
            final double startX, final double startY, final double endX,
            final double endY, final double extentX, final double extentY )
        {
        super( source );

        this.model = source;
        this.node = node;

        this.startX = startX;
        this.startY = startY;

        this.endX = endX;
        this.endY = endY;

        this.extentX = extentX;
        this.extentY = extentY;
        }

    public ModelView model()
        {
        return model;
        }

    public LayoutNode node()
        {
        return node;
        }

    public double startX()
        {
        return startX;
        }

    public double startY()
        {
        return startY;
        }

    public double endX()
        {
        return endX;
        }

    public double endY()
        {
        return endY;
        }

    public double extentX()
        {
        return extentX;
        }

    public double extentY()
        {
        return extentY;
        }
    }
