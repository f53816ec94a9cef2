package app.layout;

import app.geom.Orientation;
import app.geom.Point;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeChain;
import app.graph.EdgeCursor;
import app.graph.ListEntry;
import layout.LayoutBase;
import layout.LayoutGraph;
import layout.Layouter;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Drawing optimizer that hides collinear bends on paths.
 * <p>
 * The algorithm is heuristic in that it
 * greedily collapses maximum paths of collinear bends into single
 * bends. The collapsed bends are recorded in segments that are used
 * to recover the original bend paths after the core layout has run.
 **/
public class CollinearBendHider extends LayoutBase
{
  /**
   * Creates a new instance of CollinearBendHider.
   */
  public CollinearBendHider (Layouter core)
  {
    super(core);
  }
  
  /**
   * Returns true if the algorithm is applicable. This implementation always returns true.
   */
  public boolean canLayout(LayoutGraph graph)
  {
    return true;
  }

  /**
   * Hides the collinear bends of the selected edges (of all edges if no
   * selection is registered), performs the layout on the shortened paths,
   * and restores the stripped bends at the end.
   */
  public void doLayout(LayoutGraph graph)
  {

    // Segments are kept in edge order and replayed after the core layout.
    java.util.List list = new ArrayList();
    DataProvider selectedEdges = graph.getDataProvider(SELECTED_EDGES);
    for (EdgeCursor eC = graph.edgeCursor(); eC.valid(); eC.next())
    {
      Edge e = eC.edge();
      if (selectedEdges == null || selectedEdges.getBool(e))
      {
        EdgeChain chain = graph.getChain(e);

        // Assumes every chain has at least two points; the first two entries are read without a
        // null check.
        ListEntry entry = chain.head();

        Point lp = (Point)entry.value();
        entry = entry.next();
        Point lq = (Point)entry.value();

        int pos = 1;
        int len = chain.size();
        BendSegment segment = new BendSegment(e, pos);
        entry = entry.next();
        while (entry != null)
        {
          Point cp = (Point)entry.value();
          // When lp, lq and cp are collinear, lq is a removable middle bend.
          if (Orientation.isCollinear(lp, cp, lq))
          {
            double length = lp.distance(lq);

            segment.ratios.add(new Double(length));
            // entry still holds cp, so removing its predecessor drops lq without breaking the
            // walk.
            chain.remove(entry.prev());
            lq = cp;
          }
          else
          {
            addSegment(lp, lq, segment, list);

            // The next segment starts one point later than the current position.
            segment = new BendSegment(e, pos + 1);
            lp = lq;
            lq = cp;
          }

          entry = entry.next();
          ++pos;
        }

        // The last segment is only flushed if it removed at least one bend.
        if (!segment.ratios.isEmpty())
          addSegment(lp, lq, segment, list);

        // The chain is only written back when bends were removed.
        if (chain.size() < len)
          graph.setChain(e, chain);
      }
    }
    
    // do the layout
    getLayout().doLayout(graph);

    // recover bends for the specified edges
    for (Iterator i = list.iterator(); i.hasNext();)
    {
      BendSegment segment = (BendSegment)i.next();
      EdgeChain chain = graph.getChain(segment.edge);
      Point lp = (Point)chain.firstPoint();
      ListEntry entry = chain.head();
      int steps = segment.count;

      // With steps at least 1, lp ends as the point just before entry.
      while (entry != null && (steps > 0))
      {
        if (steps == 1)
          lp = (Point)entry.value();

        entry = entry.next();
        --steps;
      }

      // A null entry means the chain is now shorter than recorded, and the segment is skipped.
      if (entry != null)
      {
        Point lq = (Point)entry.value();

        for (Iterator j = segment.ratios.iterator(); j.hasNext();)
        {
          // Interpolation from lp to lq, e.g. 0.5 with lp (0,0) and lq (10,4) gives (5,2).
          double pos = ((Double)j.next()).doubleValue();
          chain.insertBefore(
            new Point(lp.x + pos * (lq.x - lp.x), lp.y + pos * (lq.y - lp.y)),
            entry);
        }

        // store the recovered edge chain
        graph.setChain(segment.edge, chain);
      }
    }
  }

  private void addSegment(Point lp, Point lq, BendSegment segment, java.util.List collection)
  {
    // Degenerate segments are neither recorded nor queued for recovery.
    if (segment.isDegenerate())
      return;

    segment.record(lp, lq);
    collection.add(segment);
  }

  public static final Object SELECTED_EDGES =
    "CollinearBendHider#SELECTED_EDGES";
}
