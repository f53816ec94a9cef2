package layout.hierarchic.incremental;

/**
 * Settings of the layered layout shared by its stages: the data provider keys under which the
 * edge routing support, the grouping router and the layer constraints are registered on the
 * graph, and static control flags that are false in a normal run (a set flag makes the loops of
 * the stages leave early).
 */
public class LayoutConfig {
  public static final Object EDGE_ROUTER_KEY = "layout.hierarchic.incremental.LayoutConfig.EDGE_ROUTER_KEY";
  public static final Object ROUTER_KEY = "layout.hierarchic.incremental.LayoutConfig.ROUTER_KEY";
  public static final Object LAYER_KEY = "layout.hierarchic.incremental.LayoutConfig.LAYER_KEY";

  public static boolean CHECKED;
  public static boolean STRICT;
  public static boolean GUARD;
  public static boolean earlyExit;
  public static boolean ALT_FLOW;
}
