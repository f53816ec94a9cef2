/*
 * Stands in for another node's layout info: most queries, such as edge, source, target, level,
 * rank and order, are forwarded to the wrapped delegate. Updates to edge cells, level and route
 * are forwarded as well, through a cast of the delegate to LayoutListener. Kind, parent, position
 * and render mode are fixed here instead. Setting a swimlane or group is rejected. Per-side
 * segment sinks are the only state this object builds itself, created lazily and then reused.
 */
package layout.hierarchic.incremental;

import app.graph.Edge;
import app.graph.ListEntry;
import app.graph.Node2;
import app.geom.SegmentSink;
import layout.NodeMargins;
import layout.Rect;

/**
 * Node info of the delegate kind. Most queries are passed on to another node info; group and swimlane cannot be set.
 */
final class DelegatingNode implements LayoutListener, MarginInfo {
    /** The node info that queries are delegated to. */
    final NodeInfo delegate;
    /** The segment sinks per side, created on demand. */
    SegmentSink[] cachedBends;

    /** Base constructor. */
    DelegatingNode(final Node2 owner, final NodeInfo delegate) {
        // The owner argument is not stored; only the delegate is kept.
        this.delegate = delegate;
    }

    public ElementKind getKind() {
        return ElementKind.DELEGATE;
    }

    public ArrowMapper getSwimlane() {
        return this.delegate.getSwimlane();
    }

    /**
     * Always null, without asking the delegate.
     */
    public GridInfo getParent() {
        return null;
    }

    public NodeInfo getDelegate() {
        return this.delegate;
    }

    /**
     * The delegate must also be a LayoutListener, or this cast throws ClassCastException; onRoute,
     * onIndex and onItem rely on the same cast.
     */
    public ListEntry edgeFor(final Edge l) {
        return ((LayoutListener) this.delegate).getEdgeCells(l);
    }

    public void onRoute(final ListEntry data) {
        ((LayoutListener) this.delegate).setEdgeCells(data);
    }

    public NodeMargins getRenderMode() {
        return NodeMargins.DEFAULT;
    }

    /**
     * The type must be 0 to 3, or the array access throws. For 20x10 bounds, type 1 builds a sink
     * with arguments (0, 10, 20) and type 2 with (0, 20, 10).
     */
    public SegmentSink getOrCreateBend(final int type, final Rect bounds) {
        if (this.cachedBends == null) {
            this.cachedBends = new SegmentSink[4];
        }
        // Bounds are only read the first time a type is requested; later calls return the cached
        // sink whatever bounds they pass.
        if (this.cachedBends[type] == null) {
            switch (type) {
                case 0:
                    this.cachedBends[type] = new SegmentSink(0.0D, bounds.getWidth(), 0.0D);
                    break;
                case 1:
                    this.cachedBends[type] = new SegmentSink(0.0D, bounds.getHeight(), bounds.getWidth());
                    break;
                case 2:
                    this.cachedBends[type] = new SegmentSink(0.0D, bounds.getWidth(), bounds.getHeight());
                    break;
                case 3:
                    this.cachedBends[type] = new SegmentSink(0.0D, bounds.getHeight(), 0.0D);
            }
        }
        return this.cachedBends[type];
    }

    /**
     * Returns null until getOrCreateBend has created the sink for that type.
     */
    public SegmentSink getBend(final int type) {
        if (this.cachedBends == null) {
            return null;
        }
        return this.cachedBends[type];
    }

    public Edge getEdge() {
        return this.delegate.getEdge();
    }

    public Node2 getGraph() {
        return this.delegate.getGraph();
    }

    public ListEntry getEdgeList() {
        return this.delegate.getEdgeList();
    }

    public Object getData() {
        return this.delegate.getData();
    }

    public Node2 getSource() {
        return this.delegate.getSource();
    }

    public LayerList getLayering() {
        return this.delegate.getLayering();
    }

    public int getLevel() {
        return this.delegate.getLevel();
    }

    public Node2 getTarget() {
        return this.delegate.getTarget();
    }

    public void onIndex(final int level) {
        ((LayoutListener) this.delegate).setLevel(level);
    }

    public int getRank() {
        return this.delegate.getRank();
    }

    /**
     * Always 4, whatever the delegate reports, so a check for position 0 never matches this info.
     */
    public byte getPosition() {
        return 4;
    }

    public int getOrder() {
        return this.delegate.getOrder();
    }

    public void onItem(final LayerNode route) {
        ((LayoutListener) this.delegate).setRoute(route);
    }

    /**
     * Throws unconditionally; the swimlane can only come from the delegate.
     */
    public void onPoint(final ArrowMapper swimlane) {
        throw new UnsupportedOperationException("swimlane cannot be set");
    }

    @Override
    public void onNode(Node2 owner) {
        throw new UnsupportedOperationException("group cannot be set");
    }
}
