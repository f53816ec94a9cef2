/*
 * Computes a spring-like pull on a layout node toward the elements of the neighbouring columns or
 * rows of its range. applyForce picks the axis from the node's movability, sums the pulls from the
 * previous and next element, and adds the sum into the caller's buffer, which it returns. Each
 * pull grows with distance according to the mode and is scaled by a minimum distance of at least
 * 300.
 */
package app.layout.hierarchy;

final class SpringForce implements ForceModel {
    
    private static final double MIN_DISTANCE = 300.0;

    /**
     * Selects the force law in computeForce: 1 linear, 2 quadratic (the default), any other value
     * goes to ForceCurve.
     */
    private int mode;
    
    private final Range range;
    
    SpringForce(final Range _r) {
        range=_r;
        mode=2;
    }
    
    public int getMode() {
        return mode;
    }

    public void setMode(final int _m) {
        mode=_m;
    }

    /**
     * Returns a signed pull toward otherPosition; gaps under 0.001 give zero, so the curve branch
     * never divides by a near-zero gap.
     */
    private double computeForce(final double position, final double otherPosition, final double secGap) {
        final double delta=otherPosition-position;
        final double gap=Math.abs(delta);

        if (gap<0.001) {
            return 0;
        }

        // Mode 1 is linear, mode 2 quadratic, other modes use the force curve.
        final double force;
        // The neighbouring section's gap changes the scale only when it exceeds 300.
        final double minDistance=Math.max(MIN_DISTANCE, secGap);
        
        switch(mode) {
            case 1: {
                final double cost=1.0/minDistance;

                // With minDistance 300 and delta 150, force is 0.5.
                force=cost*delta;
                break;
            }
            case 2: {
                // With minDistance 300 and delta 150, cost is 150/90000 and force 0.25.
                final double cost=gap/(minDistance*minDistance);

                force=cost*delta;
                break;
            }
            default: {
                final double cost=ForceCurve.apply(gap/minDistance, mode)/gap;
                
                force=cost*delta;
            }
        }

        return force;
    }

    /**
     * Compute sum of forces applied to given node from its neighbours before and after it in the column order.
     * @param node node to compute forces affecting it
     */
    private double sumVerticalForce(final LayoutNode node) {
        // The first and last columns have only one neighbour, so only one pull is summed for them.
        final int i=range.cellOf(node).getColumn().getIndex();
        double force=0;

        if (i>0) {
            final double nodePosition=node.getX();
            final double before=Range.columnElements(range)[i-1].getX();
            final double secGap=Range.columnGap(range,(i-1));

            force+=computeForce(nodePosition, before, secGap);
        }
        
        if ((i+1)<Range.columnElements(range).length) {
            final double nodePosition=node.getX();
            final double after=Range.columnElements(range)[i+1].getX();
            final double secGap=Range.columnGap(range,i);

            force+=computeForce(nodePosition, after, secGap);
        }
        return force;
    }

    /**
     * Compute sum of forces applied to given node from its neighbours before and after it in the row order.
     * @param node node to compute forces affecting it
     */
    private double sumHorizontalForce(final LayoutNode node) {
        final int i=range.cellOf(node).getRow().getIndex();
        double force=0;

        if (i>0) {
            final double nodePosition=node.getY();
            final double before=Range.rowElements(range)[i-1].getY();
            final double secGap=Range.rowGap(range,(i-1));

            force+=computeForce(nodePosition, before, secGap);
        }
        
        if ((i+1)<Range.rowElements(range).length) {
            final double nodePosition=node.getY();
            final double after=Range.rowElements(range)[i+1].getY();
            final double secGap=Range.rowGap(range,i);

            force+=computeForce(nodePosition, after, secGap);
        }
        return force;
    }

    /**
     * A horizontally movable node gets only the column-based X pull; the row-based Y pull is added
     * only when it is not.
     */
    public ForceResult applyForce(final LayoutNode node, final LayoutEdge edge, final LayoutPoint buffer) {
        if (node.isHorizontallyMovable()) {
            buffer.add(sumVerticalForce(node), 0, 0);
            return buffer;
        }
        if (node.isVerticallyMovable()) {
            buffer.add(0, sumHorizontalForce(node), 0);
        }
        return buffer;
    }
}
