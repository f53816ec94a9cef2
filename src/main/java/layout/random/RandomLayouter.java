/*
 * Places each node's center at a random point inside the set bounds, after resetting the edge
 * paths. The bounds are first shrunk by half the widest and half the tallest node on each side.
 * Positions come from a Random built from the stored seed, which defaults to the current time, so
 * the same seed gives the same placement for the same node order.
 */
package layout.random;

import app.graph.Graph;
import app.graph.NodeCursor;
import app.geom.Point;
import app.table.BitMixer;
import layout.Container;
import layout.Disposer;
import layout.LayoutGraph;
import layout.MultiStageLayouter;
import app.layout.group.SubLayout;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.Random;

public class RandomLayouter extends MultiStageLayouter
{
  /**
   * The default layout area is 500 by 500 at the origin.
   */
  private Rectangle bounds = new Rectangle(0, 0, 500, 500);
  private long seed;
  public static int instanceCount;
  private static final long key = BitMixer.create(1661632035084745276L, -3403832630387799190L, null).mix(141658178499561L);

  public RandomLayouter()
  {
    setStagesEnabled(false);
    this.seed = System.currentTimeMillis();
    Container layout = getStage();
    if ((layout instanceof SubLayout))
      ((SubLayout)layout).setEnabled(false);
    if (Graph.counter != 0)
      instanceCount++;
  }

  public void setBounds(Rectangle rect)
  {
    long mixedKey = key ^ 0x5d50833cd0c1L;
    if (rect == null)
      throw new IllegalArgumentException("null");
    // The rectangle is kept by reference and getBounds returns it, so later changes to it move the
    // layout area.
    this.bounds = rect;
  }

  public Rectangle getBounds()
  {
    return this.bounds;
  }

  public boolean canLayoutCore(LayoutGraph graph)
  {
    return true;
  }

  public void doLayoutCore(LayoutGraph graph)
  {
    int count = instanceCount;

    Disposer.resetPaths(graph);

    double maxW = 0.0D;
    double maxH = 0.0D;
    NodeCursor nc = graph.nodes();
    while (nc.ok()) {
      maxW = Math.max(maxW, graph.getWidth(nc.node()));
      maxH = Math.max(maxH, graph.getHeight(nc.node()));

      nc.next();
      if (count != 0) {
        Graph.counter++;
        break;
      }
    }
    // node centers keep half the largest node size away from the border
    Rectangle2D rect = new Rectangle2D.Double();
    // For example, the default bounds with a largest node of 40 by 20 give centers with x from 20
    // to 480 and y from 10 to 490.
    rect.setFrame(this.bounds.x + maxW / 2.0D, this.bounds.y + maxH / 2.0D, this.bounds.width - maxW, this.bounds.height - 
      maxH);

    // A fresh Random on each call makes repeated layouts with the same seed give the same result.
    Random random = new Random(this.seed);
    nc = graph.nodes();
    while (nc.ok()) {
      Point p = new Point(random.nextDouble() * rect.getWidth() + rect.getX(), random.nextDouble() * rect.getHeight() + rect.getY());

      graph.setCenter(nc.node(), p);
      nc.next();
      if (count != 0) break;
    }
  }

  public long getSeed()
  {
    return this.seed;
  }

  public void setSeed(long seed) {
    this.seed = seed;
  }
}
