package layout.hierarchic.incremental;

/**
 * Owner of the Axis layer visitor.
 */
final class LayerSetup {
}
