/*
 * During passes whose source and target areas overlap, adds a heuristic penalty to segments that
 * near the target node and cross its padded bounds, and decides when segments count as settled.
 * beginPass tests the overlap, builds the target's plain and padded extents, and registers this
 * object as a placer on the path store; finishPass and cancelPass unregister it. place settles
 * every segment when there is no overlap, and otherwise settles kinds 1 and 2 once their
 * predecessor is settled or their cell does not list the target. canFinish needs a link and, under
 * overlap, a settled segment.
 */
package app.layout.grid;

import app.graph.Node2;
import app.geom.Bounds;
import layout.Direction;
import layout.NodeMargins;
import app.table.BitMixer;

import java.util.List;

class IntersectionPenalty extends RouterBase implements Placer {

    /**
     * Tolerance that lets areas that only touch still count as overlapping.
     */
    private static final double EPSILON = 1.0E-006D;
    private static final long STRING_KEY = BitMixer.create(8918283275132683273L, 7656141980077985808L, null).derive(276843666816674L);
    private double margin;
    private boolean overlapping;
    /**
     * Despite the names, these are the target bounds' horizontal and vertical extents, and the
     * padded ones are widened by the spacing and the target's node margins.
     */
    private Interval sourceRange;
    private Interval targetRange;
    private Interval paddedSourceRange;
    private Interval paddedTargetRange;
    /**
     * Smaller of the overlap cost and two bend costs; e.g. overlap 50 and bend 10 give 20.
     */
    private double penalty;

    protected void init(RouteContext routecontext)
    {
        super.init(routecontext);
        margin = context().settings().spacing();
    }

    protected void cleanUp()
    {
        super.cleanUp();
        sourceRange = null;
        targetRange = null;
        paddedSourceRange = null;
        paddedTargetRange = null;
    }

    protected void beginPass(LayoutPass layoutpass)
    {
        overlapping = sourceTargetOverlap();
        if(overlapping)
        {
            Bounds bounds = layoutpass.targetArea().bounds();
            NodeMargins nodemargins = NodeMargins.of(context().graph(), layoutpass.edge().target());
            sourceRange = new Interval(bounds.getX(), bounds.getX() + bounds.getWidth());
            targetRange = new Interval(bounds.getY(), bounds.getY() + bounds.getHeight());
            // E.g. x 100, width 40, spacing 5, left margin 2 and right margin 3 give [93, 148].
            paddedSourceRange = new Interval(bounds.getX() - margin - nodemargins.left, bounds.getX() + bounds.getWidth() + margin + nodemargins.right);
            paddedTargetRange = new Interval(bounds.getY() - margin - nodemargins.top, bounds.getY() + bounds.getHeight() + margin + nodemargins.bottom);
            penalty = Math.min(layoutpass.config().costs().overlapCost(), 2D * layoutpass.config().costs().bendCost());
        }
        layoutpass.pathStore().addPlacer(this);
    }

    protected void cancelPass(LayoutPass layoutpass)
    {
        super.cancelPass(layoutpass);
        currentPass().pathStore().removePlacer(this);
    }

    protected void finishPass(LayoutPass layoutpass)
    {
        super.finishPass(layoutpass);
        currentPass().pathStore().removePlacer(this);
    }

    protected double heuristicCost(PathSegment pathsegment)
    {
        long key = STRING_KEY ^ 0x3297925f29d6L;
        // Only segments whose predecessor is missing or unsettled, whose cell lists the target
        // node, and that both stay within range and cross the padded extent are penalized.
        if(overlapping && (pathsegment.predecessor() == null || !pathsegment.predecessor().isSettled()) && touchesTarget(pathsegment.cell()) && withinRange(pathsegment) && crossesPaddedRange(pathsegment))
        {
            trace("HEUR Punish intersecting source and target", penalty, true);
            return penalty;
        }
        return 0.0D;
    }

    /**
     * A vertical segment is checked against the horizontal extent; moving right or down its bend
     * coordinate must not pass the maximum, otherwise it must not fall below the minimum, e.g.
     * RIGHT with max 140 accepts 130 and rejects 150.
     */
    private boolean withinRange(PathSegment pathsegment)
    {
        Direction direction = pathsegment.direction();
        Interval interval = direction.isVertical() ? sourceRange : targetRange;
        if(direction == Direction.RIGHT || direction == Direction.DOWN)
            return pathsegment.bend().coordinate() <= interval.max();
        else
            return pathsegment.bend().coordinate() >= interval.min();
    }

    private boolean crossesPaddedRange(PathSegment pathsegment)
    {
        // A vertical segment's bend range is tested against the padded vertical extent, a
        // horizontal one against the padded horizontal extent.
        Interval interval = pathsegment.direction().isVertical() ? paddedTargetRange : paddedSourceRange;
        return pathsegment.bend().range().intersects(interval);
    }

    public void place(PathSegment pathsegment, LayoutPass layoutpass, byte kind)
    {
        if(!overlapping)
        {
            pathsegment.setSettled(true);
            return;
        }
        // Other kinds are left unsettled while the areas overlap.
        if(kind == 1 || kind == 2)
        {
            PathSegment predecessor = pathsegment.predecessor();
            if(predecessor != null && predecessor.isSettled())
            {
                pathsegment.setSettled(true);
                if(!Flags.HALT)
                    return;
            }
            if(!touchesTarget(pathsegment.cell()))
                pathsegment.setSettled(true);
        }
    }

    protected boolean canFinish(PathSegment pathsegment)
    {
        boolean flag = pathsegment.link() != null;
        // Without overlap any linked segment may finish; with overlap it must also be settled.
        return (!overlapping || pathsegment.isSettled()) && flag;
    }

    private boolean sourceTargetOverlap()
    {
        Bounds sourceBounds = currentPass().sourceArea().bounds();
        Bounds targetBounds = currentPass().targetArea().bounds();
        // Overlap test widened by EPSILON on each side, e.g. a source ending at x 100 and a target
        // starting at x 100 overlap.
        return sourceBounds.x + sourceBounds.width > targetBounds.x - EPSILON && sourceBounds.y + sourceBounds.height > targetBounds.y - EPSILON && sourceBounds.x < targetBounds.x + targetBounds.width + EPSILON && sourceBounds.y < targetBounds.y + targetBounds.height + EPSILON;
    }

    private boolean touchesTarget(GridCell gridcell)
    {
        // Both lists are read without null checks, so the cell must carry them.
        List targets = targetList(gridcell);
        List sources = sourceList(gridcell);
        Node2 target = currentPass().edge().target();
        return targets.contains(target) || sources.contains(target);
    }

    private List targetList(GridCell gridcell) {
        return (List) gridcell.get(CellKeys.TARGET_LIST_KEY);
    }

    private List sourceList(GridCell gridcell) {
        return (List) gridcell.get(CellKeys.SOURCE_LIST_KEY);
    }
}
