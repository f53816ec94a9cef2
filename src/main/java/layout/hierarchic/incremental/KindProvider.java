package layout.hierarchic.incremental;

/**
 * Supplies the kind objects of the parts of nodes and edges (start, end, port, label, bend,
 * segment); kinds are compared by identity.
 */
interface KindProvider {
}
