package app.layout.group;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.Graph;
import app.geom.Point;
import layout.Anchor;
import layout.BendPoint;
import layout.LayoutGraph;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The class is used internally to support adding a single grouped side anchor
 * to some other collection, typically a collection of {@link BendPoint}s.
 */
final class GroupingHelper {
  private GroupingHelper() {
  }

  /**
   * The getter method for the grouped side contained in the <code>data</code>
   * for the <code>aaEdge</code>.
   * @param aaGraph the graph
   * @param aaEdge the edge for which the grouped side is retrieved
   * @param source specifies whether the source anchor should be retrieved
   * @return the <code>Collection&lt;BendPoint&gt;</code>
   */
  public static Collection getGroupCollection(final Graph aaGraph, final Edge aaEdge, final boolean source) {
    // Returns null when no provider is registered. The stored value must be a Collection, or the
    // cast throws.
    final DataProvider dp = aaGraph.getDataProvider(source ? BendPoint.SOURCE_KEY : BendPoint.TARGET_KEY);
    return dp != null ? (Collection) dp.get(aaEdge) : null;
  }

  /**
   * Creates a copy of the grouped side collection stored in <code>aaDp</code>
   * provider for the <code>aaEdge</code>.
   * @param aaEdge the <code>Edge</code> for which the grouped side is
   * requested
   * @param aaDp the <code>DataProvider</code> with the grouped sides mapped to
   * the <code>Edge</code>s
   * @return the <code>Collection&lt;BendPoint&gt;</code> of the specified
   * <code>aaEdge</code> or <code>null</code>
   */
  public static Collection copyCollection(final Edge aaEdge, final DataProvider aaDp) {
    if (aaDp != null) {
      final Collection col = (Collection) aaDp.get(aaEdge);
      if (col != null) {
        // A shallow copy, so callers can change the list without touching the one the provider
        // holds.
        return new ArrayList(col);
      }
    }
    return null;
  }

  /**
   * Makes sure that the <code>BendPoint</code>s anchoring both ends of a
   * self loop <code>edge</code> do not share a side, and reduces both
   * collections to a single <code>BendPoint</code>.
   * @param g the layout graph
   * @param edge the edge
   * @param colB the <code>BendPoint</code>s anchoring the source <code>Node</code> of the <code>edge</code>
   * @param colE the <code>BendPoint</code>s anchoring the target <code>Node</code> of the <code>edge</code>
   */
  public static void normalizeSides(final LayoutGraph g, final Edge edge, Collection colB, Collection colE) {

    // Only self loops are handled; for other edges both collections stay as they are.
    if (!edge.isSelfLoop()) {
      return;
    }

    BendPoint bpB;
    BendPoint bpE;

    // A null argument is replaced by a local list. The caller's reference stays null and does not
    // see the result.
    if (colB == null) {
      colB = new ArrayList(1);
    }
    if (colB.isEmpty()) {
      // 255 sets every side bit used here (1, 2, 4, 8), so an empty collection allows any side.
      bpB = BendPoint.forSides(255);
    } else {
      // Only the first BendPoint counts; any others are dropped when the collection is rewritten
      // below.
      bpB = (BendPoint) colB.iterator().next();
    }
    if (colE == null) {
      colE = new ArrayList(1);
    }
    if (colE.isEmpty()) {
      bpE = BendPoint.forSides(255);
    } else {
      bpE = (BendPoint) colE.iterator().next();
    }

    if (sharesSide(bpB, bpE)) {
      // remove the less restrictive one
      boolean[] sides1 = decodeSides(bpB.getSides());
      boolean[] sides2 = decodeSides(bpE.getSides());

      b:
      {
        // The side with more allowed sides gives up the shared ones. On a tie, the target side
        // gives them up.
        if (countSides(sides1) > countSides(sides2)) {
          for (int i = 0; i < sides2.length; ++i) {
            if (sides1[i] && sides2[i]) {
              sides1[i] = false;
            }
          }
          // If the source side lost every side, it takes the target's first allowed side one step
          // back cyclically, and the target loses that side. Example: target index 0 gives index
          // 3.
          if (countSides(sides1) == 0) {
            for (int i = 0; i < sides2.length; ++i) {
              if (sides2[i]) {
                // Changing i and then breaking out of block b stops the scan, so the altered i
                // never drives the loop.
                i = (i + sides2.length - 1) % sides2.length;
                sides1[i] = true;
                sides2[i] = false;
                break b;
              }
            }
          }
        } else {
          for (int i = 0; i < sides1.length; ++i) {
            if (sides1[i] && sides2[i]) {
              sides2[i] = false;
            }
          }
          if (countSides(sides2) == 0) {
            for (int i = 0; i < sides1.length; ++i) {
              if (sides1[i]) {
                // This mirrors the branch above, moving one step forward instead: index 3 gives
                // index 0.
                i = (i + 1) % sides1.length;
                sides2[i] = true;
                sides1[i] = false;
                break b;
              }
            }
          }
        }
      }

      bpB = withSide(bpB, encodeSides(sides1));
      bpE = withSide(bpE, encodeSides(sides2));
    }

    // Both collections end up with exactly one BendPoint.
    colB.clear();
    colB.add(bpB);
    colE.clear();
    colE.add(bpE);
  }

  /**
   * Array indices 0..3 map to bits 1, 4, 2, 8. decodeSides is the inverse, and the cyclic steps
   * above follow this index order.
   */
  private static int encodeSides(final boolean[] sides) {
    int grouped = 0;
    if (sides[0]) {
      grouped |= 1;
    }
    if (sides[1]) {
      grouped |= 4;
    }
    if (sides[2]) {
      grouped |= 2;
    }
    if (sides[3]) {
      grouped |= 8;
    }
    return grouped;
  }

  private static boolean[] decodeSides(final int sides) {
    boolean[] ret = new boolean[4];
    if ((sides & 1) != 0) {
      ret[0] = true;
    }
    if ((sides & 4) != 0) {
      ret[1] = true;
    }
    if ((sides & 2) != 0) {
      ret[2] = true;
    }
    if ((sides & 8) != 0) {
      ret[3] = true;
    }
    return ret;
  }

  private static int countSides(final boolean[] sides) {
    int cnt = 0;
    for (int i = 0; i < sides.length; ++i) {
      if (sides[i]) {
        ++cnt;
      }
    }
    return cnt;
  }

  private static boolean sharesSide(final BendPoint b1, final BendPoint b2) {
    return b1.hasSide(1) && b2.hasSide(1) ||
            b1.hasSide(2) && b2.hasSide(2) ||
            b1.hasSide(4) && b2.hasSide(4) ||
            b1.hasSide(8) && b2.hasSide(8);
  }

  private static BendPoint withSide(final BendPoint bp, final int sides) {
    // A fixed point keeps its coordinates. Both branches keep the cost.
    return bp.isFixed()
            ? BendPoint.create(bp.getX(), bp.getY(), sides, bp.getCost())
            : BendPoint.create(sides, bp.getCost());
  }

  /**
   * Adds the <code>side</code>'s <code>LayoutGraph</code> <code>source</code>
   * or <code>target</code> <code>Node</code> representaton to the
   * <code>collection</code> and returns the modified <code>Collection</code>
   * or a new <code>Collection</code> containing the <code>side</code>'s
   * <code>LayoutGraph</code> <code>source</code> or <code>target</code>
   * <code>Node</code> representaton, if the <code>collection</code> is
   * <code>null</code>.
   * @param aLayoutGraph the <code>LayoutGraph</code> that holds the <code>Edge</code>
   * @param aaEdge the <code>Edge</code>
   * @param aSide the {@link Anchor} side of a <code>Node</code> to be added
   * @param aaCol the <code>Collection</code> for the <code>side</code>
   * @param aSource specifies whether the <code>side</code> belongs to a
   * <code>source</code>
   * @return the resulting <code>Collection</code>
   */
  public static Collection addSide(final LayoutGraph aLayoutGraph, final Edge aaEdge, final Anchor aSide, Collection aaCol, final boolean aSource) {
    if (aSide != null) {
      // A null side leaves the collection untouched and returns it, possibly as null.
      BendPoint bp = BendPoint.create(aSide);
      if (aSide.isFixed()) {
        // For a fixed anchor, the edge's current source or target point becomes the BendPoint's
        // location.
        final Point p = aSource ? aLayoutGraph.getLayout((Object) aaEdge).getSourcePoint()
                : aLayoutGraph.getLayout((Object) aaEdge).getTargetPoint();
        bp = BendPoint.create(p.x, p.y, bp.getSides());
      }
      // A new list is made only when none is given. Otherwise the caller's collection is changed
      // and returned.
      if (aaCol == null) {
        // create a new collection
        aaCol = new ArrayList(1);
      }
      aaCol.add(bp);
    }
    return aaCol;
  }

}
