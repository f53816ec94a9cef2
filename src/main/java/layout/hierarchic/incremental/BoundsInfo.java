package layout.hierarchic.incremental;

/**
 * Group box descriptor of a LayoutNode.
 */
final class BoundsInfo {
}
