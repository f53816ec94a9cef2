package layout.hierarchic.incremental;

/**
 * Visited with pairs of neighbouring nodes.
 */
interface NodeVisitor {
}
