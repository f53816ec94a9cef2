package layout.hierarchic.incremental;

/**
 * Minimum distance between two neighbouring nodes of a layer.
 */
interface DistanceSource {
}
