/*
 * Wraps another GroupNode for a single edge: getEdge returns the edge held here and getType
 * returns a fixed code. Every other query, and setSelected, is forwarded unchanged to the
 * delegate, so selection state is shared with it.
 */
package layout.hierarchic.incremental;

import java.util.Collection;
import app.graph.Edge;
import app.graph.Node2;
import layout.Anchor;

class DelegatingLayoutInfo implements GroupNode {
	Edge node;
	/**
	 * Receives every forwarded call, so it must be non-null before any method other than getEdge
	 * or getType is used.
	 */
	GroupNode delegate;
	
	DelegatingLayoutInfo(Edge node, GroupNode delegate) {
		super();
		this.node = node;
		this.delegate = delegate;
	}

	public byte getType() {
		// This is a constant code; the delegate's own getType is never consulted.
		return 7;
	}

	public Node2 getNode() {
		return delegate.getNode();
	}

	public Edge getEdge() {
		return node;
	}

	public Anchor getStartAnchor() {
		return delegate.getStartAnchor();
	}

	public Collection getStartCandidates() {
		return delegate.getStartCandidates();
	}

	public Anchor getEndAnchor() {
		return delegate.getEndAnchor();
	}

	public Collection getEndCandidates() {
		return delegate.getEndCandidates();
	}

	public Anchor getGroup() {
		return delegate.getGroup();
	}

	public Object getStartGroup() {
		return delegate.getStartGroup();
	}

	public Object getEndGroup() {
		return delegate.getEndGroup();
	}

	public boolean isMarked() {
		return delegate.isMarked();
	}

	public boolean isReversed() {
		return delegate.isReversed();
	}

	public LayoutResult getLayoutResult() {
		return delegate.getLayoutResult();
	}

	public void setSelected(boolean selected) {
		delegate.setSelected(selected);
	}

	public boolean isSelected() {
		return delegate.isSelected();
	}

}
