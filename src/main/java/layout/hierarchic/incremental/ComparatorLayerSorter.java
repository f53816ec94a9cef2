package layout.hierarchic.incremental;

import app.graph.EdgeChain;
import java.util.Comparator;
import layout.LayoutGraph;

/**
 * Sorter that sorts the entries of each layer with a custom {@link Comparator}.
 */
public class ComparatorLayerSorter implements LayerSorter
{
  /**
   * Null when built with the default constructor.
   */
  private Comparator comparator;

  /**
   * Creates a new instance without a comparator.
   */
  public ComparatorLayerSorter()
  {
    this(null);
  }

  /**
   * Creates a new instance of this class with the specified comparator.
   */
  public ComparatorLayerSorter(Comparator comparator)
  {
    setComparator(comparator);
  }

  /**
   * Gets the {@link Comparator} to use.
   */
  public Comparator getComparator()
  {
    return comparator;
  }

  /**
   * Specifies the {@link Comparator} to use.
   */
  public void setComparator(Comparator comparator)
  {
    this.comparator = comparator;
  }

  /**
   * Each layer's chain is rebuilt from its edge set, sorted and set back on that layer.
   */
  public void sortEdges(LayoutGraph g, LayerList targets, LayerNodeMapping info, LayoutGraphOps context)
  {
    for (int i = 0; i < targets.size(); ++i)
    {
      EdgeChain list = new EdgeChain(targets.getLayer(i).getEdgeSet().nodes());
      list.sort(comparator);
      targets.getLayer(i).setEdgeChain(list);
      if (LayoutConfig.STRICT) break;
    }
  }
}
