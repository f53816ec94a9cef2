package layout.hierarchic.incremental;

import app.graph.Edge;
import app.graph.ListEntry;
import app.graph.Node2;
import app.geom.SegmentSink;
import layout.Rect;

/**
 * Layout information of one node of the layered graph: its type, layer and place in the layer,
 * its first same-layer edge entry, swimlane, descriptor and border sinks. Implementations name
 * several of these under different names; each pair of defaults below delegates to the other, so
 * an implementation overrides one name of every pair.
 */
public interface NodeInfo {
  /** Node type: 0 normal, 1 dummy, 4 delegate, ... */
  byte getPosition();

  default byte getPortType() { return getPosition(); }

  default byte getMode() { return getPosition(); }

  Edge getEdge();

  default ArrowMapper getContext() { return getSwimlane(); }

  default ArrowMapper getSwimlane() { return getContext(); }

  default ArrowMapper getArrowMapper() { return getSwimlane(); }

  default ArrowMapper getPortMapper() { return getSwimlane(); }

  default GridInfo getGridInfo() { return getParent(); }

  default GridInfo getParent() { return getGridInfo(); }

  default Node2 getNode() { return getGraph(); }

  default Node2 getGraph() { return getNode(); }

  default Node2 getTargetNode() { return getTarget(); }

  default Node2 getTarget() { return getTargetNode(); }

  default Node2 getPartner() { return getSource(); }

  default Node2 getSource() { return getPartner(); }

  default int getLayer() { return getLevel(); }

  default int getLevel() { return getLayer(); }

  default int getLayerIndex() { return getLayer(); }

  default int getIndex() { return getRank(); }

  default int getRank() { return getIndex(); }

  default ListEntry getCell() { return getEdgeList(); }

  default ListEntry getEdgeList() { return getCell(); }

  default ListEntry firstEdgeEntry() { return getCell(); }

  default int getSpan() { return getOrder(); }

  default int getOrder() { return getSpan(); }

  default int getChildCount() { return getSpan(); }

  default LayerList getGroup() { return getLayering(); }

  default LayerList getLayering() { return getGroup(); }

  default Object getValue() { return getData(); }

  default Object getData() { return getValue(); }

  default SegmentSink createEdgeBend(int side, Rect bounds) { return getOrCreateBend(side, bounds); }

  default SegmentSink getOrCreateBend(int side, Rect bounds) { return createEdgeBend(side, bounds); }

  default SegmentSink createSink(int side, Rect bounds) { return createEdgeBend(side, bounds); }
}
