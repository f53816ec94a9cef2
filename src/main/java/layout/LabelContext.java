package layout;

/** Context handed to a label core layouter by {@link LabelPlacer}; it carries no settings yet. */
public class LabelContext {
}
