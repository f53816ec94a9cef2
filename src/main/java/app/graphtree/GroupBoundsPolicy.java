package app.graphtree;

/**
 * Computes a group node's bounds from its children and lays the group out again; the insets part
 * comes from NodeLayout.
 */
public interface GroupBoundsPolicy extends NodeLayout {
}
