package app.layout.node;

import layout.LayoutGraph;

/** Owner of {@link EdgeOffset}: the graph whose node widths the offsets use. */
class OffsetHost {
  private final LayoutGraph graph;

  OffsetHost(final LayoutGraph graph) {
    this.graph = graph;
  }

  static LayoutGraph graph(final OffsetHost host) {
    return host.graph;
  }
}
