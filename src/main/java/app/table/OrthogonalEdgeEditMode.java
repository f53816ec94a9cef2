/*
 * Implements a mouse mode for dragging the segments of an edge path in the view. A left press
 * hit-tests the point and clears the bend and node selections as configured. It then builds
 * segment pairs in one of two ways: around the bend nearest the press (placeNearestBend), or by
 * inserting bends on the hit edge (routeToPoint). Both first normalize the path with tidyPath.
 * Each drag clamps the pointer to the shared bounds, then either snaps it through the SnapGuides
 * helper or checks fixed segment ends with a SegmentDrag, and, if the layout stays valid,
 * translates every pair by the offset from the press point. A release applies a final move,
 * reports moved bends, removes coincident bends and, when routing is set, trims bends inside the
 * end nodes; activePath, segmentPairs, bounds and pressPoint hold the shared state from press to
 * release.
 */
package app.table;

import app.geom.Point;
import app.geom.Vector2D;
import app.graph.Edge;
import app.graph.EdgeList;
import app.graph.GraphListener;
import app.graph.NodeCursor;
import app.util.IntFactory;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Extends BaseMouseHandler, which supplies the view, the graph accessors, hitTest, the offsets,
 * the last press, drag and release events and the base uninstall used throughout this mode.
 */
public class OrthogonalEdgeEditMode
        extends BaseMouseHandler {

    /**
     * If false, the selection of a moved bend is unchanged.
     */
    private boolean selectNewBends = true;

    /**
     * If true, new bends may be added to the edge path when a segment
     * is re-routed.
     */
    private boolean bendsAllowed = true;

    /**
     * The currently active edge.
     * @see #getActivePath()
     */
    private EdgeInfo activePath;

    /**
     * List for storing the segment pairs for the active path
     */
    private List segmentPairs = new ArrayList(3);

    /** Helper for segment layout and drawing */
    private SnapGuides handler;

    /** If true, the bend selection is cleared when a drag starts. */
    private boolean sourceRouting = true;

    /** If true, the node selection is cleared when a drag starts. */
    private boolean targetRouting = true;

    /** If true, show segment handles */
    private boolean handleVisible = true;

    /** the point of the last mouse press event */
    private Point pressPoint;

    /** boundaries used to restrict segment movements */
    private Bounds bounds = new Bounds();

    /**
     * Distance within which an existing bend is picked.
     */
    private final static double NODE_RADIUS = 10;

    /**
     * Minimum length for segments.
     */
    private final static double MIN_SEGMENT_LENGTH = 3;

    /**
     * If true, bends lying inside the end nodes are removed after a drag.
     */
    private boolean routing;

    /**
     * Last pointer position seen by a press or a drag; resumeRouting replays it as a release
     * position.
     */
    private double lastX, lastY;

    /**
     * Registered on the graph model at press time only while this field is null; uninstall removes
     * it and resets the field, so at most one instance is attached at a time.
     */
    private GraphListener modelListener;

    /**
     * Built once in the constructor so that the same instance added to the view on each press is
     * the one removed in uninstall.
     */
    private PropertyChangeListener graphListener;

    /**
     * the modifier that disables snapping while dragging
     */
    private int modifierMask = MouseEvent.CTRL_MASK;

    /**
     * Creates a new instance of OrthogonalEdgeEditMode
     */
    public OrthogonalEdgeEditMode() {
        // The listener receives this mode; creating it here rather than per press keeps add and
        // remove calls matched to a single object.
        graphListener = new GraphPropertyListener(this);
    }

    /** Flag that determines if bends inside the end nodes are removed after a drag */
    public boolean getRouting() {
        return routing;
    }

    /** Flag that determines if bends inside the end nodes are removed after a drag */
    public void setRouting(final boolean routing) {
        this.routing = routing;
    }

    /** Flag that determines if the bend selection is cleared when a drag starts
     */
    public boolean getSourceRouting() {
        return sourceRouting;
    }

    /** Flag that determines if the bend selection is cleared when a drag starts
     */
    public void setSourceRouting(final boolean isSourceRouting) {
        // Read only at the start of mousePressedLeft, so changing it during a drag affects the
        // next press, not the current drag.
        this.sourceRouting = isSourceRouting;
    }

    /**
     * Flag that determines if the node selection is cleared when a drag starts
     */
    public boolean getTargetRouting() {
        return targetRouting;
    }

    /**
     * Flag that determines if the node selection is cleared when a drag starts
     */
    public void setTargetRouting(final boolean isTargetRouting) {
        // Read only at the start of mousePressedLeft, alongside the source flag; when true, every
        // selected node in the graph is deselected.
        this.targetRouting = isTargetRouting;
    }

    /**
     * The mask is ANDed with the event modifiers, so with a mask of several bits any one of them
     * being held counts as a match.
     */
    public int getModifierMask() {
        return modifierMask;
    }

    public void setModifierMask(final int mask) {
        this.modifierMask = mask;
    }

    protected boolean matchesModifier(final MouseEvent ev) {
        // A null event never matches. Example: with the default CTRL_MASK, a drag with Ctrl held
        // gives a nonzero AND, so mouseDraggedLeft passes allowSnapping as false.
        return ev != null && (ev.getModifiers() & getModifierMask()) != 0;
    }

    public SnapGuides getHandler() {
        // Created lazily on first access, so createHandler uses the view as it is at that moment;
        // the result is cached until setHandler replaces it.
        if (handler == null) {
            handler = createHandler();
        }
        return handler;
    }

    public void setHandler(final SnapGuides handler) {
        // The outgoing helper's state is cleared before it is dropped; passing null makes the next
        // getHandler call build a fresh helper through createHandler.
        if (this.handler != null) {
            this.handler.clearState();
        }
        this.handler = handler;
    }

    /**
     * Determines whether the segment handles are visible.
     */
    public boolean getHandleVisible() {
        // Read at press, drag and release; when false, moveSegments validates the drag itself
        // through SegmentDrag and the helper is never initialized or cleared.
        return handleVisible;
    }

    /**
     * Specifies whether the segment handles are visible.
     */
    public void setHandleVisible(final boolean handleVisible) {
        this.handleVisible = handleVisible;
    }

    protected SnapGuides createHandler() {
        // Configures the helper with alignment, snapping, center lines and auto-routing off and
        // with setShowBottom and setRouteEdges on; subclasses can override this to change the
        // defaults.
        final SnapGuides result = new SnapGuides(view);

        result.setAlignEnabled(false);
        result.setShowBottom(true);
        result.setSnapEnabled(false);
        result.setRouteEdges(true);
        result.setShowCenterLines(false);
        result.setAutoRoute(false);

        return result;
    }

    public boolean getBendsAllowed() {
        // When false, routeToPoint and routeTwoSegments create new bends only if isModifierPressed
        // holds for the press event; placeNearestBend does not consult this flag.
        return bendsAllowed;
    }

    public void setBendsAllowed(final boolean bendsAllowed) {
        this.bendsAllowed = bendsAllowed;
    }

    /**
     * Determines whether moved bends should be selected
     */
    public boolean getSelectNewBends() {
        // Checked after bends are placed in placeNearestBend, routeToPoint and routeTwoSegments;
        // the flag only ever adds selections and never deselects.
        return selectNewBends;
    }

    /**
     * Specifies whether moved bends should be selected
     */
    public void setSelectNewBends(final boolean selectNewBends) {
        this.selectNewBends = selectNewBends;
    }

    //
    //  event processing
    //


    /*
     *  Start dragging from the mouse mode (points or segments)
     *  and prepare the segment pairs of the hit edge.
     */
    public void mousePressedLeft(final double x, final double y) {
        // Recorded so that resumeRouting can finish the drag at the last known position even
        // before any drag event arrives.
        lastX = x;
        lastY = y;

        // pressPoint is the origin of every later translation: moveSegments moves the pairs by the
        // clamped pointer position minus this point.
        pressPoint = new Point(x, y);
        HitCollection hits = hitTest(x, y);

        // Reset first so that an early return below leaves no stale active path from an earlier
        // drag.
        activePath = null;

        Bend bend = hits.getHitBend();
        // The helper is prepared for the view before it is known whether any pairs will be built.
        if (getHandleVisible() && getHandler() != null) {
            getHandler().initialize(view);
        }
        // Pairs from a previous drag are discarded; the pair builders below append to this same
        // list.
        segmentPairs.clear();

        // clear the current selection
        if (sourceRouting) {
            // Deselects every selected bend in the graph, not only bends of the edge that was hit.
            for (RouteIterator it = getGraph().selectedBends(); it.ok(); it.next()) {
                it.bend().setSelected(false);
            }
        }
        if (targetRouting) {
            // Deselects every selected node of the graph through the graph's own setSelected call.
            for (NodeCursor nc = getGraph().selectedNodes(); nc.ok(); nc.next()) {
                getGraph().setSelected(nc.node(), false);
            }
        }
        // update segment bounds
        bounds = new Bounds();


        // if the bend exists we move segments adjacent to this bend
        EdgeInfo act = null;

        // A hit bend takes precedence over a hit edge; in both cases the owning edge is selected
        // and its EdgeInfo becomes the candidate active path.
        if (bend != null) {
            getGraph().select(new EdgeList(bend.getEdge()).edges());

            act = getGraph().getEdgeInfo(bend.getEdge());
            // Builds the pairs around the bend nearest to the press and narrows bounds wherever a
            // pair ends at a node.
            placeNearestBend(bounds, act, bend, segmentPairs);
        } else {
            // re-route the edge to the mouse position
            Edge edge = hits.getHitEdge();
            // Pressing empty space leaves act null and segmentPairs empty, which ends the press in
            // the check below.
            if (edge != null) {
                getGraph().select(new EdgeList(edge).edges());
                act = getGraph().getEdgeInfo(edge);
                routeToPoint(bounds, act, x, y, segmentPairs);
            }
        }
        // No pairs means nothing can be dragged, so the listeners are detached at once and the
        // mode stays without an active path.
        if (segmentPairs.isEmpty()) {
            activePath = null;
            uninstall();
            return;
        }
        activePath = act;

        // Sorts pair ends into hit parts (PathHandle ends) and drag parts (TerminalSegment ends)
        // for the helper; ends of any other type go into neither set.
        if (getHandler() != null && getHandleVisible()) {
            getHandler().initialize(view);

            Set dragParts = new HashSet();
            Set hitParts = new HashSet();

            // determine handles to be moved
            for (Iterator it = segmentPairs.iterator(); it.hasNext(); ) {
                SegmentPair pair = (SegmentPair) it.next();

                if (pair.getSecond() instanceof PathHandle) {
                    hitParts.add(pair.getSecond());
                } else if (pair.getSecond() instanceof TerminalSegment) {
                    dragParts.add(pair.getSecond());
                }
                if (pair.getFirst() instanceof PathHandle) {
                    hitParts.add(pair.getFirst());
                } else if (pair.getFirst() instanceof TerminalSegment) {
                    dragParts.add(pair.getFirst());
                }
            }

            // Starts the helper's drag at the press point with the two sets gathered above and an
            // empty first set.
            getHandler().initDrag(pressPoint, Collections.EMPTY_SET,
                    hitParts, dragParts,
                    IntFactory.create((Object) null));

            // register the segment pairs and their drag handles
            boolean valid = true;
            // Every pair is registered with the helper; each movable FixedSegmentEnd also gets its
            // own drag handle carrying the pair's orientation from segmentOrientation.
            for (Iterator it = segmentPairs.iterator(); it.hasNext(); ) {
                SegmentPair pair = (SegmentPair) it.next();
                getHandler().addSegmentPair(pair);

                byte orientation = segmentOrientation(pair);
                SegmentEnd end = pair.getFirst();
                if (end instanceof FixedSegmentEnd) {
                    FixedSegmentEnd e = (FixedSegmentEnd) end;
                    if (e.isMovable()) {
                        getHandler().addHandle(createSegmentHandle(e, orientation));
                        // valid stays true only if no end of any pair needed a drag handle.
                        valid = false;
                    }
                }
                end = pair.getSecond();
                if (end instanceof FixedSegmentEnd) {
                    FixedSegmentEnd e = (FixedSegmentEnd) end;
                    if (e.isMovable()) {
                        getHandler().addHandle(createSegmentHandle(e, orientation));
                        valid = false;
                    }
                }
            }
            // With no movable fixed end in any pair, a single ResetSegmentAction handle is added
            // instead.
            if (valid) {
                getHandler().addHandle(new ResetSegmentAction(this, Double.MAX_VALUE));
            }
        }

        // listen for graph changes while dragging
        if (modelListener == null) {
            modelListener = new GraphModelListener(this);
            getGraph().addModelListener(modelListener);
        }
        // Watches the view's "Graph2D" property for the duration of the drag; uninstall removes
        // the same instance.
        view.addPropertyChangeListener(
                "Graph2D",
                graphListener);

        // Called with true here and with false in cancelRouting and mouseReleasedLeft, bracketing
        // the drag.
        matchesModifierSetting(true);
    }


    /*
     *  End dragging the mouse.
     *  Put the changed bend values into the data model.
     */
    public void resumeRouting() {
        // Finishes a running drag as if the left button were released at the last pressed or
        // dragged position; does nothing when isActive is false.
        if (isActive()) {
            mouseReleasedLeft(lastX, lastY);
        }
    }


    /*
     *  Aborts the current drag.
     */
    private void cancelRouting() {
        // Unlike a release, no final move, onBendMoved callback, orderBends or trimPath runs, so
        // bends already moved by earlier drags stay where they are.
        if (getHandler() != null && getHandleVisible()) {
            getHandler().clearState();
        }
        matchesModifierSetting(false);
        activePath = null;
        segmentPairs.clear();
        uninstall();
    }

    /**
     * Disposes the graph listeners.
     */
    public void uninstall() {
        // The model listener is removed only if one is registered, and the field is reset so the
        // next press registers a fresh one.
        if (modelListener != null) {
            getGraph().removeModelListener(modelListener);
            modelListener = null;
        }
        view.removePropertyChangeListener(
                "Graph2D",
                graphListener);
        // The base uninstall runs last, after this mode's own listeners are detached.
        super.uninstall();
    }

    private SegmentHandle createSegmentHandle(
            FixedSegmentEnd end,
            byte orientation) {
        SegmentHandle dragHandle = null;
        // Each call makes a new SegmentDragHandle bound to this mode, the given end and the pair's
        // orientation.
        dragHandle = new SegmentDragHandle(this, Double.MAX_VALUE, end, orientation);
        return dragHandle;
    }

    /**
     * Returns the currently active path.
     */
    protected EdgeInfo getActivePath() {
        // Non-null only between a press that produced pairs and the following release or cancel.
        return activePath;
    }

    // add new pairs of segments
    protected Bend placeNearestBend(Bounds bounds, EdgeInfo path, Bend bdc, Collection segmentPairs) {
        // Works in world coordinates of the last press event rather than the position of bdc; bdc
        // is only used when no segment index above zero is found.
        Bend newBend;
        boolean firstSegmentVertical;
        boolean reflectSegments;
        boolean writeSegments;
        final double x = view.toWorldX(lastPressEvent.getX());
        final double y = view.toWorldY(lastPressEvent.getY());
        // tidyPath may add, move or remove bends, so every index below refers to the tidied bend
        // list; its result drives the parity test that assigns the partner codes.
        firstSegmentVertical = tidyPath(path);

        //find a bend near the mouse
        Bend nearest = path.firstBend();
        // Linear scan for the bend closest to the press; on a path with no bends the distance
        // stays Double.MAX_VALUE, so the branch that creates bends runs.
        double nearestDistance = Double.MAX_VALUE;
        for (int i = 0; i < path.getBendCount(); i++) {
            Bend b = path.getBend(i);
            double distance = Point.distance(x, y, b.getX(), b.getY());
            if (distance < nearestDistance) {
                nearest = b;
                nearestDistance = distance;
            }
        }

        // if we found a bend near the mouse take it
        // otherwise create a new bend near the mouse
        if (nearestDistance < NODE_RADIUS) {
            // An existing bend within NODE_RADIUS (10 world units) is reused; for example a press
            // at (105,100) next to a bend at (100,100) has distance 5 and picks that bend.
            newBend = nearest;
        } else {
            // Otherwise two coincident bends are created at an existing path point and the first
            // becomes newBend; a segment index of zero or less falls back to bdc.
            int segIndex = path.segmentIndexAt(x, y);
            if (segIndex > 0) {
                if (segIndex > path.getBendCount() - 1) {
                    Point pb = pathPoint(path, path.getBendCount() - 1);
                    newBend = path.appendBend(pb.getX(), pb.getY());
                    path.appendBend(path.lastBend().getX(), path.lastBend().getY());
                } else {
                    Bend prev = path.getBend(segIndex);
                    newBend = path.insertBend(prev.getX(), prev.getY(), prev, 1);
                    path.insertBend(prev.getX(), prev.getY(), prev, 1);
                }
            } else {
                newBend = bdc;
            }
        }

        // select new bend?
        if (newBend != null && selectNewBends) {
            newBend.setSelected(true);
        }

        // add the the handles around the bend
        if (newBend != null) {
            // The bend's position in the tidied path decides whether its neighbours are bends or
            // end nodes; a bend not found gives -1, which makes hasLeftBend false.
            int segIndex = indexOfBend(path, newBend);
            boolean hasLeftBend = (segIndex > 0);
            boolean hasRightBend = (segIndex < path.getBendCount() - 1);


            // to ensure the bend has a line going to the right and left
            reflectSegments = (firstSegmentVertical == ((segIndex % 2) == 1));
            writeSegments = !reflectSegments;

            // add the the handles around the bend
            SegmentEnd newEnd = new PathHandle(newBend, new Point(newBend.getX(), newBend.getY()), (byte) 3);

            // Each side pairs the bend's handle with either the neighbouring bend or, at a path
            // end, a FixedSegmentEnd on the node, and the node case also narrows bounds to that
            // node's span.
            if (hasLeftBend) {
                Bend complement = path.getBend(segIndex - 1);
                SegmentEnd compEnd = new PathHandle(
                        complement, new Point(complement.getX(), complement.getY()),
                        reflectSegments ? (byte) 1
                                : (byte) 2);
                segmentPairs.add(new SegmentPair(newEnd, compEnd));
            } else {
                SegmentEnd compEnd = new FixedSegmentEnd(
                        EndpointFactory.forSource(path),
                        path.getSourceMargins(),
                        pathPoint(path, 0),
                        reflectSegments ? (byte) 1
                                : (byte) 2);
                // constrain to source
                constrainToNode(bounds, x, y,
                        path.getSourceBounds(), path.getSourceMargins(),
                        !reflectSegments, reflectSegments);
                segmentPairs.add(new SegmentPair(newEnd, compEnd));
            }
            // Mirror of the left side using writeSegments and the target node; pathPoint with
            // index bendCount + 1 yields the target point.
            if (hasRightBend) {
                Bend complement = path.getBend(segIndex + 1);
                SegmentEnd compEnd = new PathHandle(
                        complement, new Point(complement.getX(), complement.getY()),
                        writeSegments ? (byte) 1
                                : (byte) 2);
                segmentPairs.add(new SegmentPair(newEnd, compEnd));
            } else {
                SegmentEnd compEnd = new FixedSegmentEnd(
                        EndpointFactory.forTarget(path),
                        path.getTargetMargins(),
                        pathPoint(path, path.getBendCount() + 1),
                        writeSegments ? (byte) 1
                                : (byte) 2);
                // constrain to target
                constrainToNode(bounds, x, y,
                        path.getTargetBounds(), path.getTargetMargins(),
                        !writeSegments, writeSegments);
                segmentPairs.add(new SegmentPair(newEnd, compEnd));
            }
        }
        // Repaints once after all bends and pairs are in place.
        getGraph().updateViews();
        return newBend;
    }

    /**
     * Routes the path to the current mouse position.
     *
     * @param bounds the segment bounds to update
     * @param path the edge to re-route
     * @param x the x coordinate of the mouse position to route the edge to
     * @param y the y coordinate of the mouse position to route the edge to
     * @param segmentPairs collects the segment pairs created for segment resizing
     */
    protected void routeToPoint(Bounds bounds,
                                EdgeInfo path,
                                double x, double y,
                                Collection segmentPairs) {

        // A path with no bends after tidying gets its bends from routeTwoSegments instead of the
        // segment logic below.
        boolean firstSegmentVertical = tidyPath(path);
        if (path.getBendCount() == 0) {
            routeTwoSegments(bounds, path, x, y, segmentPairs, firstSegmentVertical);
            return;
        }
        Bend intNearestBend = null;
        Bend intOldBend = null;
        // segIndex is forced to at least 1, so a result of zero or less from segmentIndexAt is
        // treated like the first segment.
        int segIndex = Math.max(1, path.segmentIndexAt(x, y));

        // The offsets are applied only after the segment lookup, which used the unshifted
        // position.
        x = offsetX(x);
        y = offsetY(y);

        // vertical is true when segIndex is even and firstSegmentVertical is true, or odd and it
        // is false; ib starts as 1 or 2 from it and becomes 3 once bends are added.
        boolean vertical = firstSegmentVertical == ((segIndex % 2) == 0);
        int ib = vertical ? 1 : 2;
        Bend addBend1 = null, addBend2 = null;
        // between bend and target?
        if (segIndex >= 1) {
            // A segment index past the bend count selects the segment that runs into the target.
            if (segIndex > path.getBendCount()) {
                if (bendsAllowed || isModifierPressed(lastPressEvent)) {
                    // Index bendCount + 2 is past the bends, so pathPoint returns the target
                    // point; two coincident bends are appended aligned with it on the pointer's
                    // axis.
                    Point tnpt = pathPoint(path, path.getBendCount() + 2);
                    if (!vertical) {
                        addBend1 = path.appendBend(x, tnpt.y);
                        ib = 3;
                        addBend2 = path.appendBend(x, tnpt.y);
                        // old links
                        intOldBend = path.getBend(
                                indexOfBend(path, addBend1) - 1);
                    } else {
                        addBend1 = path.appendBend(tnpt.x, y);
                        ib = 3;
                        addBend2 = path.appendBend(tnpt.x, y);
                        // old links
                        intOldBend = path.getBend(
                                indexOfBend(path, addBend1) - 1);
                    }
                } else {
                    // add target end
                    Bend end = path.lastBend();
                    // Without new bends, the last bend and the target end form the only pair, and
                    // bounds keep the segment within the target's span.
                    SegmentEnd tgtEnd = new PathHandle(
                            end, pathPoint(path, path.getBendCount()),
                            vertical ? (byte) 1 : (byte) 2);
                    SegmentEnd target = new FixedSegmentEnd(
                            EndpointFactory.forTarget(path),
                            path.getTargetMargins(),
                            pathPoint(path, path.getBendCount() + 1),
                            vertical ? (byte) 1 : (byte) 2);
                    constrainToNode(bounds, x, y,
                            path.getTargetBounds(), path.getTargetMargins(),
                            !vertical, vertical);
                    segmentPairs.add(new SegmentPair(tgtEnd, target));
                }
            } else {
                // getBend(segIndex - 1) is the same point that pathPoint(path, segIndex) returns.
                intNearestBend = path.getBend(segIndex - 1);
                // New bends are inserted when the modifier is held, or on the first segment when
                // bendsAllowed is set; otherwise existing bends are dragged.
                if (isModifierPressed(lastPressEvent) || (segIndex == 1 && bendsAllowed)) {
                    // The two branches differ in which inserted bend is named addBend1 and in
                    // whether intOldBend is the reference bend or the bend before addBend1.
                    if (segIndex == 1) {
                        Point snpt = pathPoint(path, segIndex);
                        if (!vertical) {
                            addBend2 =
                                    path.insertBend(x, snpt.y, intNearestBend, 1);
                            ib = 3;
                            addBend1 =
                                    path.insertBend(x, snpt.y, intNearestBend, 1);

                            // old links
                            intOldBend = intNearestBend;
                        } else {
                            addBend2 =
                                    path.insertBend(snpt.x, y, intNearestBend, 1);
                            ib = 3;
                            addBend1 =
                                    path.insertBend(snpt.x, y, intNearestBend, 1);

                            // old links
                            intOldBend = intNearestBend;
                        }
                    } else {
                        Point snpt = pathPoint(path, segIndex);
                        if (!vertical) {
                            addBend1 =
                                    path.insertBend(x, snpt.y, intNearestBend, 1);
                            ib = 3;
                            addBend2 =
                                    path.insertBend(x, snpt.y, intNearestBend, 1);

                            // old links
                            intOldBend = path.getBend(indexOfBend(path, addBend1) - 1);
                        } else {
                            addBend1 =
                                    path.insertBend(snpt.x, y, intNearestBend, 1);
                            ib = 3;
                            addBend2 =
                                    path.insertBend(snpt.x, y, intNearestBend, 1);

                            // old links
                            intOldBend = path.getBend(indexOfBend(path, addBend1) - 1);
                        }
                    }
                } else if (segIndex > 1) {
                    // segIndex > 1 guarantees that segIndex - 2 is a valid index; the existing
                    // bend and the one before it become the dragged pair.
                    intOldBend = path.getBend(segIndex - 2);

                    addBend1 = intNearestBend;
                } else { // segIndex == 1
                    // add source end
                    Bend begin = path.firstBend();
                    // First segment without new bends: the first bend is paired with the source
                    // end, and bounds are narrowed to the source node's span.
                    SegmentEnd srcEnd = new PathHandle(
                            begin, pathPoint(path, 1),
                            vertical ? (byte) 1 : (byte) 2);
                    constrainToNode(bounds, x, y,
                            path.getSourceBounds(), path.getSourceMargins(),
                            !vertical, vertical);
                    SegmentEnd source = new FixedSegmentEnd(
                            EndpointFactory.forSource(path),
                            path.getSourceMargins(),
                            pathPoint(path, 0),
                            vertical ? (byte) 1 : (byte) 2);
                    segmentPairs.add(new SegmentPair(srcEnd, source));
                }
            }
        }

        // add the new handle around a bend to segmentPairs
        if (addBend1 != null) {
            // add the the handle on the new bend
            SegmentEnd newEnd =
                    new PathHandle(
                            addBend1, new Point(addBend1.getX(), addBend1.getY()), (byte) ib);

            // add the handle for the old bend
            if (intOldBend != null) {
                // The moved bend is tied to its old neighbour only when one was found; the second
                // new bend below gets the code opposite to the old neighbour's.
                SegmentEnd oldEnd =
                        new PathHandle(
                                intOldBend, new Point(intOldBend.getX(), intOldBend.getY()),
                                vertical ? (byte) 1 : (byte) 2);
                segmentPairs.add(new SegmentPair(newEnd, oldEnd));
            }

            // add handle for the other new bend?
            if (addBend2 != null) {
                SegmentEnd otherEnd =
                        new PathHandle(
                                addBend2, new Point(addBend2.getX(), addBend2.getY()),
                                vertical ? (byte) 2 : (byte) 1);
                segmentPairs.add(new SegmentPair(newEnd, otherEnd));
            }
        }

        // select new bends?
        if (selectNewBends && !segmentPairs.isEmpty()) {
            // select the bends of all bend handles
            Collection hits = collectHandles(segmentPairs);
            // Selects every bend referenced by a PathHandle in segmentPairs, taken as a set so a
            // shared bend is handled once.
            for (Iterator it = hits.iterator(); it.hasNext();) {
                Bend bend = (Bend) it.next();
                bend.setSelected(true);
            }
        }
        getGraph().updateViews();
    }

    private void routeTwoSegments(
            Bounds bounds,
            EdgeInfo path,
            double x, double y,
            Collection segmentPairs,
            boolean firstSegmentVertical) {
        // With no bends, index 1 is past the bend count, so pathPoint returns the target point.
        Point source = pathPoint(path, 0);
        Point target = pathPoint(path, 1);

        // offsets between source and target
        double dx = source.x - target.x;
        double dy = source.y - target.y;
        // Bend creation is gated the same way as in routeToPoint: bendsAllowed or the modifier
        // held on the press event.
        if (bendsAllowed || isModifierPressed(lastPressEvent)) {
            // add four bends around the mouse position
            Bend bend1;
            Bend bend2;
            // The larger axis decides the detour. Example: source (0,0), target (100,10), pointer
            // (50,40) gives h2 = 25 and h1 = 75, so the bends are (25,0), (25,40), (75,40) and
            // (75,10), and the middle segment passes through the pointer.
            if (Math.abs(dx) > Math.abs(dy)) {
                // horizontal segment through the mouse position
                final double h2 = (source.x + x) * 0.5;
                final double h1 = (target.x + x) * 0.5;
                bend1 = path.appendBend(h2, source.y);
                // bend1 is reassigned so that it names the second bend, the one on the pointer's
                // segment, paired below with bend2.
                bend1 = path.appendBend(h2, y);
                bend2 = path.appendBend(h1, y);
                path.appendBend(h1, target.y);
            } else {
                // vertical segment through the mouse position
                final double v2 = (source.y + y) * 0.5;
                final double v1 = (target.y + y) * 0.5;
                bend1 = path.appendBend(source.x, v2);
                bend1 = path.appendBend(x, v2);
                bend2 = path.appendBend(x, v1);
                path.appendBend(target.x, v1);
            }
            // The middle pair is what the drag moves; both ends get the same code chosen by
            // firstSegmentVertical.
            SegmentEnd begin =
                    new PathHandle(
                            bend1, new Point(bend1.getX(), bend1.getY()), firstSegmentVertical
                                    ? (byte) 2 : (byte) 1);
            SegmentEnd end =
                    new PathHandle(
                            bend2, new Point(bend2.getX(), bend2.getY()), firstSegmentVertical
                                    ? (byte) 2 : (byte) 1);
            segmentPairs.add(new SegmentPair(begin, end));

            // select new bends?
            if (selectNewBends) {
                bend1.setSelected(true);
                bend2.setSelected(true);
            }
            getGraph().updateViews();
        } else {
            // Without new bends, a difference in x yields a pair of fixed ends constrained in y to
            // both nodes; otherwise a difference in y yields one constrained in x. Identical end
            // points add no pair, so the press then ends without a drag.
            if (dx != 0) {
                // create heading segments
                // heading 1
                constrainToNode(bounds, x, y,
                        path.getSourceBounds(), path.getSourceMargins(),
                        true, false);
                // heading 2
                constrainToNode(bounds, x, y,
                        path.getTargetBounds(), path.getTargetMargins(),
                        true, false);

                SegmentEnd sourceEnd = new FixedSegmentEnd(
                        EndpointFactory.forSource(path),
                        path.getSourceMargins(),
                        pathPoint(path, 0),
                        (byte) 2);
                SegmentEnd targetEnd = new FixedSegmentEnd(
                        EndpointFactory.forTarget(path),
                        path.getTargetMargins(),
                        pathPoint(path, 1),
                        (byte) 2);
                segmentPairs.add(
                        new SegmentPair(sourceEnd, targetEnd));
            } else {
                if (dy != 0) {
                    // create vertical segments
                    // heading 1
                    constrainToNode(bounds, x, y,
                            path.getSourceBounds(), path.getSourceMargins(),
                            false, true);
                    // heading 2
                    constrainToNode(bounds, x, y,
                            path.getTargetBounds(), path.getTargetMargins(),
                            false, true);

                    SegmentEnd sourceEnd = new FixedSegmentEnd(
                            EndpointFactory.forSource(path),
                            path.getSourceMargins(),
                            pathPoint(path, 0),
                            (byte) 1);
                    SegmentEnd targetEnd = new FixedSegmentEnd(
                            EndpointFactory.forTarget(path),
                            path.getTargetMargins(),
                            pathPoint(path, 1),
                            (byte) 1);
                    segmentPairs.add(
                            new SegmentPair(sourceEnd, targetEnd));
                }
            }
        }
    }

    // update the bounds with horizontal (top+bottom) and vertical (left+right) limits
    private void constrainToNode(Bounds bounds,
                                 double x,
                                 double y,
                                 NodeBounds nodeInfo,
                                 Endpoint nodeGeominfo,
                                 boolean isHorizontal,
                                 boolean isVertical) {

        // constrain to the node
        if (isHorizontal) {
            // Shifts the node's vertical extent by the pointer's distance from the node center and
            // intersects it with bounds. Example: node y 100, height 40, getCenterY 120 and
            // pointer y 130 give diff 10 and limits 110 to 150; limits can only narrow.
            double diff = y - nodeGeominfo.getCenterY(nodeInfo);
            bounds.setMinY(Math.max(bounds.getMinY(), nodeInfo.getY() + diff));
            bounds.setMaxY(Math.min(bounds.getMaxY(),
                    nodeInfo.getY() + nodeInfo.getHeight() + diff));
        }

        // Same rule on the x axis using the node's width and getCenterX.
        if (isVertical) {
            double diff = x - nodeGeominfo.getCenterX(nodeInfo);
            bounds.setMinX(Math.max(bounds.getMinX(), nodeInfo.getX() + diff));
            bounds.setMaxX(Math.min(bounds.getMaxX(),
                    nodeInfo.getX() + nodeInfo.getWidth() + diff));
        }

    }


    /**
     * Collects and returns the bends of all <code>PathHandle</code> ends
     * of a collection of <code>SegmentPair</code> instances.
     * The collection is supposed to be filled by
     * {@link #placeNearestBend(Bounds, EdgeInfo, Bend, Collection)}
     * and {@link #routeToPoint(Bounds, EdgeInfo, double, double, Collection)}.
     *
     * @param segmentPairs
     *        a collection of <code>SegmentPair</code> instances each
     *        consisting of a pair of <code>SegmentEnd</code> instances
     * @return a collection of the bends of the bend handles of the
     *         <code>SegmentPair</code> instances contained in
     *         <code>segmentPairs</code>.
     */
    private Collection collectHandles(final Collection segmentPairs) {
        // A HashSet, so a bend shared by several pairs is returned once and iteration order is
        // unspecified.
        final Set hits = new HashSet();
        for (Iterator it = segmentPairs.iterator(); it.hasNext();) {
            final SegmentPair pair = (SegmentPair) it.next();
            if (pair.getSecond() instanceof PathHandle) {
                hits.add(((PathHandle) pair.getSecond()).getBend());
            }
            if (pair.getFirst() instanceof PathHandle) {
                hits.add(((PathHandle) pair.getFirst()).getBend());
            }
        }
        return hits;
    }


    private int indexOfBend(
            EdgeInfo path, Bend bend) {
        // Compares bends by identity in path order; returns -1 when the bend is not on the path.
        for(int i = 0; i < path.getBendCount(); i++) {
            if(path.getBend(i) == bend) {
                return i;
            }
        }
        return -1;
    }


    public void mouseDraggedLeft(final double x, final double y) {
        // Snapping is on unless the drag event carries a bit of the modifier mask.
        this.lastX = x;
        this.lastY = y;
        moveSegments(x, y, !matchesModifier(lastDragEvent));
    }


    private void moveSegments(double x, double y, boolean allowSnapping) {
        // Without pairs only the guides are cleared and nothing moves.
        if (segmentPairs.isEmpty()) {
            if (getHandler() != null && getHandleVisible()) {
                getHandler().clearGuides();
            }
            return;
        }

        // The pointer is offset and then clamped into bounds, which constrainToNode narrowed at
        // press time.
        final double x2 = offsetX(x);
        final double y2 = offsetY(y);
        Point2D.Double tmp = new Point2D.Double(x2, y2);
        bounds.clamp(tmp);
        x = tmp.x;
        y = tmp.y;

        boolean validLayout = true;
        if (getHandler() != null && getHandleVisible()) {
            // apply alignment to the mouse position
            if (allowSnapping) {
                // Snapping may move the point outside bounds, so it is clamped a second time.
                Point pt = getHandler().snap(new Point(x, y));

                tmp = new Point2D.Double(pt.x, pt.y);
                bounds.clamp(tmp);
                x = tmp.x;
                y = tmp.y;
            } else {
                // With snapping disabled, leftover guides are removed and the clamped position is
                // used as is.
                getHandler().clearGuides();
            }
        } else {
            // Without the helper, each movable fixed end is moved by the clamped offset and
            // checked; the drag is rejected if a shifted end leaves bounds or if two moved ends of
            // a pair disagree, and SegmentDrag collects the corrected pointer.
            final double dx = x - pressPoint.x;
            final double dy = y - pressPoint.y;
            final SegmentDrag resize = new SegmentDrag(pressPoint, x, y);

            //check if layout is valid
            pairs:
            for (Iterator it = segmentPairs.iterator(); it.hasNext();) {
                // enclose segments in bounds
                SegmentPair pair = (SegmentPair) it.next();
                byte orientation = segmentOrientation(pair);

                Point sourceOffset = null;
                // moveBy returns the end's proposed location, and offsetPoint rebases it on the
                // press point before the bounds test.
                SegmentEnd bourceEnd = pair.getFirst();
                if (bourceEnd instanceof FixedSegmentEnd) {
                    if (((FixedSegmentEnd) bourceEnd).isMovable()) {
                        sourceOffset = ((FixedSegmentEnd) bourceEnd).moveBy(dx, dy);
                        Point shifted = offsetPoint(sourceOffset,
                                bourceEnd.getLocation(), orientation);
                        if (!bounds.contains(shifted.getX(), shifted.getY())) {
                            resize.invalidate();
                            break;
                        }
                    }
                }

                Point targetOffset = null;
                SegmentEnd destEnd = pair.getSecond();
                if (destEnd instanceof FixedSegmentEnd) {
                    if (((FixedSegmentEnd) destEnd).isMovable()) {
                        targetOffset = ((FixedSegmentEnd) destEnd).moveBy(dx, dy);
                        Point shifted = offsetPoint(targetOffset,
                                destEnd.getLocation(), orientation);
                        if (!bounds.contains(shifted.getX(), shifted.getY())) {
                            resize.invalidate();
                            break;
                        }
                    }
                }
                // When both ends moved, they must agree on the coordinate the segment lies on (y
                // for orientation 0, x for 1) within isSameCoordinate's tolerance; orientation -1
                // skips the check.
                if (sourceOffset != null) {
                    if (targetOffset != null) {
                        switch (orientation) {
                            case 0:
                                if (!isSameCoordinate(sourceOffset.getY(), targetOffset.getY())) {
                                    resize.invalidate();
                                    break pairs;
                                } else {
                                    final Point source = bourceEnd.getLocation();
                                    final Point target = destEnd.getLocation();
                                    // vertical offset
                                    double offset = sourceOffset.getY() - source.getY() + targetOffset.getY() - target.getY();
                                    resize.y.adjust(offset * 0.5);
                                    if (!resize.isValid()) {
                                        break pairs;
                                    }
                                }
                                break;
                            case 1:
                                if (!isSameCoordinate(sourceOffset.getX(), targetOffset.getX())) {
                                    resize.invalidate();
                                    break pairs;
                                } else {
                                    final Point source = bourceEnd.getLocation();
                                    final Point target = destEnd.getLocation();
                                    // horizontal offset
                                    double offset = sourceOffset.getX() - source.getX() + targetOffset.getX() - target.getX();
                                    resize.x.adjust(offset * 0.5);
                                    if (!resize.isValid()) {
                                        break pairs;
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    } else {
                        // One moved end: the pointer is constrained by that end's shift from its
                        // current location along the pair's orientation.
                        final Point source = bourceEnd.getLocation();
                        resize.constrain(sourceOffset.getX() - source.getX(),
                                sourceOffset.getY() - source.getY(), orientation);
                        if (!resize.isValid()) {
                            break;
                        }
                    }
                } else if (targetOffset != null) {
                    final Point target = destEnd.getLocation();
                    resize.constrain(targetOffset.getX() - target.getX(),
                            targetOffset.getY() - target.getY(), orientation);
                    if (!resize.isValid()) {
                        break;
                    }
                }
            }
            // Pointer position after all constraints; it is applied only when the drag stayed
            // valid.
            validLayout = resize.isValid();
            x = resize.x.value();
            y = resize.y.value();
        }
        if (validLayout) {
            // The offset is always measured from the press, so it is cumulative; for example a
            // press at (10,10) followed by drags to (15,10) and (20,10) passes dx 5 and then dx
            // 10.
            translateSegments(x - pressPoint.x, y - pressPoint.y, segmentPairs);
            getGraph().updateViews();
        }
    }

    /**
     * Calculate from the given point the offset with regard to the given corner and orientation.
     */
    private Point offsetPoint(final Point siding, final Point corner, final byte orientation) {
        // For orientation 0 only y is shifted by pressPoint.y minus the corner's y, for 1 only x;
        // any other orientation returns the point unchanged. Example: siding (40,20), corner y 15
        // and press y 18 with orientation 0 give (40,23).
        switch (orientation) {
            case 0:
                return new Point(siding.getX(),
                        siding.getY() + pressPoint.y - corner.getY());
            case 1:
                return new Point(siding.getX() + pressPoint.x - corner.getX(),
                        siding.getY());
        }
        return siding;
    }

    private boolean isSameCoordinate(double coord1, double coord2) {
        // A tolerance of 0.1 that tightens with zoom above 1: at zoom 1 or below, coordinates
        // match within 0.1; at zoom 4, within 0.025.
        return Math.abs(coord1 - coord2) * Math.max(1.0, view.getZoom()) <= 0.1;
    }

    // 1 for a vertical segment, 0 for a horizontal one, -1 if undetermined
    private static byte segmentOrientation(SegmentPair pair) {
        // Equal x with different y or differing y anchors returns 1, for example (5,0) to (5,8);
        // equal y with different x or differing x anchors returns 0; coincident ends with equal
        // anchors return -1.
        SegmentEnd e1 = pair.getFirst();
        SegmentEnd e2 = pair.getSecond();
        final double deltaX = e1.getLocation().x - e2.getLocation().x;
        final double deltaY = e1.getLocation().y - e2.getLocation().y;

        // find segment orientations
        if (deltaX == 0.0 && (deltaY != 0.0 || e1.getYAnchor() != e2.getYAnchor())) {
            return 1;
        } else if (deltaY == 0.0 && (deltaX != 0.0 || e1.getXAnchor() != e2.getXAnchor())) {
            return 0;
        }

        return -1;
    }

    private void translateSegments(double dx, double dy, List segmentPairs) {
        // Each pair applies the same offset to its own ends; pairs that share a bend each
        // translate it.
        for (int i = 0; i < segmentPairs.size(); i++) {
            ((SegmentPair) segmentPairs.get(i)).translate(dx, dy);
        }
    }

    public void mouseReleasedLeft(double x, double y) {
        // The base class handles the release first; the final move at the release position then
        // applies the drag's last state before cleanup.
        super.mouseReleasedLeft(x, y);
        moveSegments(x, y, !matchesModifier(lastReleaseEvent));

        if (getHandler() != null && getHandleVisible()) {
            getHandler().clearState();
        }
        // fire bend move message
        for (Iterator it = collectHandles(segmentPairs).iterator(); it.hasNext();) {
            final Bend bend = (Bend) it.next();
            onBendMoved(bend, bend.getX(), bend.getY());
        }

        // orderBends drops coincident bends, such as twin bends that a drag did not separate;
        // trimPath then runs only when routing is set.
        if (activePath != null) {
            orderBends(activePath);
            if (routing) {
                trimPath(activePath);
            }
            activePath = null;
        }

        // State is reset in the same order as in cancelRouting, so the next press starts with no
        // pairs and no listeners.
        segmentPairs.clear();
        matchesModifierSetting(false);
        uninstall();
    }

    public void mouseReleasedRight(double x, double y) {
        // A right release finishes the drag exactly like a left release.
        mouseReleasedLeft(x, y);
    }

    private static Point pathPoint(EdgeInfo path, int index) {
        // Maps a point index: zero or less gives the source point, 1 to bendCount gives bend index
        // - 1, and anything larger gives the target; with 2 bends, index 3 returns the target. The
        // cast requires the edge's graph to be a GraphModel.
        final GraphModel model =
                (GraphModel) path.getEdge().getGraph();

        if (index < 1) {
            return model.getSourcePoint(path.getEdge());
        } else if (index > path.getBendCount()) {
            return model.getTargetPoint(path.getEdge());
        }
        final Bend b = path.getBend(index - 1);
        return new Point(b.getX(),
                b.getY());
    }


    /**
     * Normalizes the path into alternating axis-aligned segments and returns the flag that callers
     * store as firstSegmentVertical; paths with fixed bends, or without an edge in a graph, are
     * left unchanged and return false.
     */
    public static boolean tidyPath(EdgeInfo path) {
        // Test if we may modify the edge path.
        if (path.getFixedBendCount() > 0 || path.getEdge() == null ||
                path.getEdge().getGraph() == null) {
            return false;
        }
        // NaN coordinates are repaired first so the distances and comparisons below are defined.
        repairNaNPoints(path);
        // nbPoint counts path points including both ends, that is bends plus 2, after coincident
        // points are dropped.
        int nbPoint = removeCollinear(path, path.getBendCount() + 2);

        // enforce orthogonal paths
        if (path.getEdge().isOrthogonal()) {
            // Two points: equal points or equal y return true and equal x returns false; otherwise
            // a corner bend at (a.x, b.y) is added, so (0,0) to (10,20) gets a bend at (0,20).
            if (nbPoint == 2) {
                final Point a = pathPoint(path, 0);
                final Point b = pathPoint(path, 1);
                if (samePoint(a, b)) {
                    return true;
                } else if (a.x == b.x) {
                    // vertical
                    return false;
                } else if (a.y == b.y) {
                    // horizontal
                    return true;
                }
                // add an orthogonal bend
                path.addBend(a.x, b.y);
                return false;
            } else if (nbPoint == 3) {
                // Example: source (0,0), bend (3,10), target (20,12); since |3| < |10|, the bend
                // moves to (0,10) and (20,10) is appended, returning false.
                final Point a = pathPoint(path, 0);
                final Point b = pathPoint(path, 1);
                final Point c = pathPoint(path, 2);

                final double dx = b.x - a.x;
                final double dy = b.y - a.y;
                if (Math.abs(dx) < Math.abs(dy)) {
                    // vertical bend
                    path.getBend(0).setLocation(a.x, b.y);
                    path.appendBend(c.x, b.y);
                    return false;
                }
                // horizontal bend
                path.getBend(0).setLocation(b.x, a.y);
                path.appendBend(b.x, c.y);
                return true;
            }
        }

        //remove too short segments from the end
        if (nbPoint > 2) {
            // The target point stays fixed while trailing bends are removed as long as the last
            // segment is shorter than MIN_SEGMENT_LENGTH (3); at least two points always remain.
            Point point = pathPoint(path, nbPoint - 1);
            double length = Point.distanceBetween(pathPoint(path, nbPoint - 2), point);
            while (length < MIN_SEGMENT_LENGTH && nbPoint > 2) {
                path.removeBend(path.lastBend());
                --nbPoint;
                length = Point.distanceBetween(pathPoint(path, nbPoint - 2), point);
            }
        }
        // remove too short segments from the beginning
        if (nbPoint > 2) {
            // Same pruning from the source side, each time measuring the new first bend against
            // the source point.
            Point point = pathPoint(path, 0);
            double length = Point.distanceBetween(pathPoint(path, 1), point);
            while (length < MIN_SEGMENT_LENGTH && nbPoint > 2) {
                path.removeBend(path.firstBend());
                --nbPoint;
                length = Point.distanceBetween(pathPoint(path, 1), point);
            }
        }

        Point b = pathPoint(path, 0);
        Point c = pathPoint(path, 1);
        // Only absolute components are compared here, so the direction of the vector does not
        // matter; the dominant axis of the first segment decides.
        Vector2D dir = new Vector2D(c, b);
        boolean vertical = Math.abs(dir.getDy()) > Math.abs(dir.getDx());
        // The flag is the negation of whether the first segment is mostly vertical; for example
        // source (0,0) to first point (2,10) makes vertical true and the flag false.
        boolean firstSegmentVertical = vertical == false;
        if (nbPoint > 2) {
            Bend bend = path.firstBend();
            // The first bend is lined up with the source on the dominant axis, and the expected
            // axis then flips for the next segment.
            if (vertical) {
                bend.setLocation(b.x, bend.getY());
            } else {
                bend.setLocation(bend.getX(), b.y);
            }
            b = new Point(bend.getX(), bend.getY());

            vertical = vertical == false;
        }

        Vector2D vc;
        // Walks the remaining bends; b is the previous point and vertical the axis expected for
        // the segment leading to the current bend.
        for (int i = 1; i < path.getBendCount(); ++i) {
            Bend bend = path.getBend(i);
            final Point a = new Point(bend.getX(), bend.getY());
            vc = new Vector2D(a, b);
            // A segment with no extent on the expected axis makes the previous bend redundant; it
            // is removed and i steps back so the same position is checked again.
            if ((vc.getDy() == 0 && vertical) || (
                    vc.getDx() == 0 && !vertical)) {
                path.removeBend(path.getBend(i - 1));
                b = a;
                --nbPoint;
                --i;
                continue;
            }
            // A segment whose dominant axis disagrees with the expected one gets an extra bend at
            // the turn, and i and nbPoint are bumped to count it.
            if (Math.abs(vc.getDy()) > Math.abs(vc.getDx()) != vertical) {
                Bend newBend = path.insertBend(0, 0, bend, 1);
                ++i;
                ++nbPoint;
                if (vertical) {
                    newBend.setLocation(b.x, bend.getY());
                } else {
                    newBend.setLocation(bend.getX(), b.y);
                }
                b = new Point(bend.getX(), bend.getY());
                vertical = vertical == false;
            }
            // Snaps the current bend onto the axis leaving b; the bend then becomes b and the
            // expected axis flips.
            if (vertical) {
                bend.setLocation(b.x, bend.getY());
            } else {
                bend.setLocation(bend.getX(), b.y);
            }
            b = new Point(bend.getX(), bend.getY());
            vertical = vertical == false;
        }
        // Last segment into the target. In the test below, && binds tighter than ||, so nbPoint >
        // 2 guards only the second alternative.
        b = pathPoint(path, nbPoint - 2);
        c = pathPoint(path, nbPoint - 1);
        vc = new Vector2D(c, b);
        if ((vc.getDy() == 0 && vertical) ||
                (vc.getDx() == 0 && !vertical) && nbPoint > 2) {
            if (nbPoint == 3) {
                final Vector2D vb = new Vector2D(
                        pathPoint(path, nbPoint - 3), b);
                // A positive dot product means the two last segment vectors point the same way; a
                // copy of the middle point is then appended and the method returns early.
                if (vb.getDx() * vc.getDx() + vb.getDy() * vc.getDy() > 0) {
                    path.appendBend(b.getX(), b.getY());
                    ++nbPoint;
                    vertical = vertical == false;
                    return firstSegmentVertical;
                }
            }
            path.removeBend(path.lastBend());
            --nbPoint;

            b = pathPoint(path, nbPoint - 2);
            vc = new Vector2D(c, b);
        }

        // remove too short segments from the end
        while (vc.length() < MIN_SEGMENT_LENGTH && path.getBendCount() > 0) {
            path.removeBend(path.lastBend());

            --nbPoint;
            b = pathPoint(path, nbPoint - 2);
            c = pathPoint(path, nbPoint - 1);
            vc = new Vector2D(c, b);
            vertical = vertical == false;
        }
        // No bends left but the ends are not aligned: two bends meet at the midpoint of the longer
        // axis. Example: b (0,0), c (10,40) gives u = 20 and bends (0,20) and (10,20), returning
        // false.
        if (path.getBendCount() == 0) {
            if (b.x != c.x && b.y != c.y) {
                if (Math.abs(vc.getDx()) < Math.abs(vc.getDy())) {
                    final double u = (b.y + c.y) * 0.5;
                    path.appendBend(b.x, u);
                    path.appendBend(c.x, u);
                    ++nbPoint;
                    return false;
                }
                final double u = (b.x + c.x) * 0.5;
                path.appendBend(u, b.y);
                path.appendBend(u, c.y);
                ++nbPoint;
                return true;
            }
            return firstSegmentVertical;
        }
        // A last segment that is still diagonal has its last bend moved to the corner that matches
        // the expected axis.
        if (vc.getDy() != 0 && vc.getDx() != 0) {
            if (vertical) {
                path.lastBend().setLocation(c.getX(), b.y);
            } else {
                path.lastBend().setLocation(b.x, c.getY());
            }
        }


        return firstSegmentVertical;
    }

    // removes bends and resets end points that have NaN coordinates
    private static void repairNaNPoints(EdgeInfo path) {
        // Source and target points with a NaN coordinate are reset to Point.ORIGIN, while bends
        // with a NaN coordinate are removed from the path.
        Point p = path.getSourcePoint();
        if (Double.isNaN(p.getX()) || Double.isNaN(p.getY())) {
            path.setSourcePoint(Point.ORIGIN);
        }
        if (path.getBendCount() > 0) {
            // it.next() runs after each check, including after a bend has just been removed.
            for (final RouteIterator it = path.bends(); it.ok(); /* empty */) {
                final Bend b = it.bend();
                if (Double.isNaN(b.getX()) || Double.isNaN(b.getY())) {
                    path.removeBend(b);
                }
                it.next();
            }
        }
        p = path.getTargetPoint();
        if (Double.isNaN(p.getX()) || Double.isNaN(p.getY())) {
            path.setTargetPoint(Point.ORIGIN);
        }
    }

    /**
     * Removes superfluous bends from the path.
     */
    public static int removeCollinear(EdgeInfo path, int i) {
        // i is the point count, bends plus 2 as tidyPath passes it; the count after removals is
        // returned, or i unchanged for paths with fixed bends or no edge in a graph.
        if (path.getFixedBendCount() > 0
                || path.getEdge() == null
                || path.getEdge().getGraph() == null) {
            return i;
        }

        // remove empty bends
        for (int idx = 1; idx < i - 1; ++idx) {
            Point p3 = pathPoint(path, idx);
            Point p4 = pathPoint(path, idx - 1);
            if (samePoint(p3, p4)) {
                path.removeBend(path.getBend(idx - 1));
                --i;
                --idx;
            }
        }
        // remove empty bends
        if (i > 2) {
            // Then, if the last bend equals the point before it, the bend at index i - 3, which is
            // point i - 2, is removed.
            if (samePoint(pathPoint(path, i - 1), pathPoint(path, i - 2))) {
                path.removeBend(path.getBend(i - 3));
                --i;
            }
        }
        return i;
    }

    private static boolean samePoint(Point p1, Point p2) {
        // Identity or exact equality through Double.compare, so NaN equals NaN while 0.0 and -0.0
        // differ.
        return (p1 == p2
                || (Double.compare(p1.getX(), p2.getX()) == 0
                && Double.compare(p1.getY(), p2.getY()) == 0));
    }

    /**
     * Hook called once per dragged bend on release, after the final move and before orderBends; it
     * does nothing here.
     */
    protected void onBendMoved(Bend bend, double x, double y) {
    }

    // removes bends that coincide with their neighbours
    protected void orderBends(
            EdgeInfo path) {
        // Paths with fixed bends, or without an edge in a graph, are left unchanged.
        if (path.getFixedBendCount() > 0 || path.getEdge() == null ||
                path.getEdge().getGraph() == null) {
            return;
        }
        // Drops leading bends equal to the source point, then trailing bends equal to the target
        // point.
        while (path.getBendCount() > 0
                && samePoint(pathPoint(path, 0), pathPoint(path, 1))) {
            path.removeBend(path.firstBend());
        }
        while (path.getBendCount() > 0
                && samePoint(pathPoint(path, path.getBendCount()),
                pathPoint(path, path.getBendCount() + 1))) {
            path.removeBend(path.lastBend());
        }

        // Removes both bends of any coincident adjacent pair, so bends A, (5,5), (5,5), B become
        // A, B; decrementing i makes the loop retest the same position.
        for (int i = 1; i < path.getBendCount(); ++i) {
            if (samePoint(pathPoint(path, i),
                    pathPoint(path, i + 1))) {
                path.removeBend(path.getBend(i));
                path.removeBend(path.getBend(i - 1));
                i = i - 1;
            }
        }
    }

    /**
     * Trims the paths of the given edges.
     *
     * @param model the model holding the edges.
     * @param edges the edges to be processed.
     */
    static void applyLayouts(
            GraphModel model,
            final Collection edges) {
        // Each element must be an Edge, or the cast fails; every edge's EdgeInfo from the model is
        // trimmed in turn.
        for (Iterator it = edges.iterator(); it.hasNext();) {
            EdgeInfo edgeInfo = model.getEdgeInfo((Edge) it.next());
            trimPath(edgeInfo);
        }
    }

    /**
     * Removes the bends at both ends of the path that lie inside the
     * source or target node.
     *
     * @param pathInfo the edge path info.
     */
    static void trimPath(final EdgeInfo pathInfo) {
        final GraphModel model = pathInfo.getModel();
        // Paths without bends, or without an edge in a graph, are left unchanged.
        if (pathInfo.getBendCount() <= 0 ||
                pathInfo.getEdge() == null ||
                pathInfo.getEdge().getGraph() == null) {
            return;
        }
        final Edge edge = pathInfo.getEdge();
        final NodeBounds source = pathInfo.getSourceBounds();
        // While the first bend lies inside the source node and bends outnumber fixed bends, the
        // source point moves onto that bend and the bend is removed, so the path from there on is
        // unchanged; a null result from removeBend stops the loop.
        while (pathInfo.getBendCount() > pathInfo.getFixedBendCount() && source.contains(
                pathInfo.firstBend().getX(), pathInfo.firstBend().getY())) {
            model.setSourcePoint(edge, pathInfo.firstBend().getPoint());
            if (null == pathInfo.removeBend(pathInfo.firstBend())) {
                break;
            }
        }

        // Same rule at the target end, using the last bend and the target node's bounds.
        final NodeBounds target = pathInfo.getTargetBounds();
        while (pathInfo.getBendCount() > pathInfo.getFixedBendCount() && target.contains(
                pathInfo.lastBend().getX(), pathInfo.lastBend().getY())) {
            model.setTargetPoint(edge, pathInfo.lastBend().getPoint());
            if (null == pathInfo.removeBend(pathInfo.lastBend())) {
                break;
            }
        }
    }
}
