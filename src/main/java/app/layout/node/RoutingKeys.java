package app.layout.node;

/** Data keys of the tree routing. */
final class RoutingKeys {
  /** {@link NodeInfo} per node. */
  static final Object INFO_KEY = "app.layout.node.RoutingKeys.INFO_KEY";

  private RoutingKeys() {
  }
}
