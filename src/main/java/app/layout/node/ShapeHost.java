package app.layout.node;

/** Owner of {@link NodeShapeLookup}: the cluster layout whose shape cache it reads. */
class ShapeHost {
  private final ClusterLayout clusterLayout;

  ShapeHost(final ClusterLayout clusterLayout) {
    this.clusterLayout = clusterLayout;
  }

  static ClusterLayout getClusterLayout(final ShapeHost host) {
    return host.clusterLayout;
  }
}
