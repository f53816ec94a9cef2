package app.layout.node;

/** Per-node routing info stored under {@link RoutingKeys#INFO_KEY}; callers use no member. */
class NodeInfo {
}
