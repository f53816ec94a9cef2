package layout.hierarchic.incremental;

/**
 * Puts the nodes of every layer into an order.
 */
public interface LayerSorter {
}
