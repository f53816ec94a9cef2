package layout.hierarchic.incremental;

import app.graph.DataProvider;
import app.graph.Node2;
import layout.LayoutGraph;

/**
 * Grid snapping of the layered layout: values snap to multiples of the grid spacing (none when
 * it is 0); a node's port alignment mode (1 = ports on grid points) is read from the graph's
 * provider under {@link #ALIGN_KEY}.
 */
public class GridLayoutSupport {
  public static final Object ALIGN_KEY = "layout.hierarchic.incremental.GridLayoutSupport.ALIGN_KEY";

  private final double spacing;

  public GridLayoutSupport(double spacing) {
    this.spacing = spacing;
  }

  public boolean isEnabled() {
    return spacing > 0;
  }

  public int getGridAlign(Node2 node, LayoutGraph graph) {
    DataProvider dp = graph.getDataProvider(ALIGN_KEY);
    return dp == null ? 0 : dp.getInt(node);
  }

  public double snap(double value) {
    return isEnabled() ? Math.round(value / spacing) * spacing : value;
  }
}
