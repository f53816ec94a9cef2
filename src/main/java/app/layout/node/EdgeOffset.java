package app.layout.node;

import app.graph.EdgeChain;
import app.graph.Node2;
import app.table.BitMixer;
import app.geom.Vector2D;

/**
 * Holds the bends at the end and at the start of edges together with an offset.
 */
class EdgeOffset {
  /** the offset */
  double offset;

  /**
   * bends at the end of the edges
   */
  EdgeChain endBends;
  /**
   * bends at the start of the edges
   */
  EdgeChain startBends;

	/**
	 * The host of the edge offset.
	 */
	private final OffsetHost host;

	/**
	 * Creates a new instance.
	 *
	 * @param host the host of the new offset
	 */
	EdgeOffset(
			final OffsetHost host) {
		// By default both bend chains are empty and the offset is 0.
		this(host, new EdgeChain(), new EdgeChain(), 0d);
	}
  
  /**
   * Initializes the bends with a point at the top middle of the node.
   */
  EdgeOffset(
  		final OffsetHost host1,
      final Node2 node) {
  	this(host1);
    //top middle
    final Vector2D va = new Vector2D(OffsetHost.graph(host1).getWidth(node)/2d, 0d);
    this.endBends.add(va);
    //top middle
    final Vector2D vs = new Vector2D(OffsetHost.graph(host1).getWidth(node)/2d, 0d);
    this.startBends.add(vs);
  }

  
  /**
   * Initializes the bends references with the given EdgeChain instances.
   */
  EdgeOffset(
  		final OffsetHost host1,
  		final EdgeChain endBends1,
  		final EdgeChain startBends1,
  		final double offset1
  		) {
  	this.host= host1;
    // The chains are kept by reference, so later changes through either holder are visible to
    // both.
    this.endBends = endBends1;
    this.startBends = startBends1;
    this.offset = offset1;
  }
  
  public String toString() {
    long mask = key ^ 0x2e9e9ae676e5L;
    // Only the offset is shown, not the bends.
    return "offset="+offset;
  }
  
  private static final long key = BitMixer.range(-704000291157158822L,-3890131714464208950L, null).advance(275896754359975L);

  
  
}
