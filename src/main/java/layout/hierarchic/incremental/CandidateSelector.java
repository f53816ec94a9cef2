/*
 * Chooses the anchor for one end of an edge, starting from the static findCandidateFor. The
 * current group anchor of that end is read first. Candidate bend points come from the edge info or
 * from reverse routing slots, and they are filtered against that anchor. The lowest-cost candidate
 * is then handed to PathRouter.routeFor. The entries chain and countByEntry map are built once
 * from the constructor's slot iterator, and each pick uses up one count of the chosen entry.
 * Results therefore depend on the order in which edges are processed.
 */
package layout.hierarchic.incremental;

import app.geom.Point;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeChain;
import app.graph.Node2;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import layout.Anchor;
import layout.BendPoint;
import layout.LayoutGraph;
import layout.NodeKeys;
import layout.SlotSpec;

class CandidateSelector {

  /**
   * Entries sorted by EntryComparator. restrictToKnown walks them in this order, and exhausted
   * entries are removed.
   */
  private final EdgeChain entries;
  /**
   * Maps each slot owner (a bend point) to its entry. When two slots share an owner, the map keeps
   * the later one, while both stay in entries.
   */
  private final HashMap countByEntry;
  private final PathRouter router;

  /**
   * With no slots, entries stays empty. restrictToKnown then passes every candidate through, and
   * pickBest treats all of them as eligible.
   */
  public CandidateSelector(final PathRouter router) {
    this(router, null);
  }

  private CandidateSelector(final PathRouter router,
      final Iterator it) {
    this.router = router;
    entries = new EdgeChain();
    countByEntry = new HashMap();
    if (it != null) {
      while (it.hasNext()) {
        final SlotSpec slot = (SlotSpec) it.next();

        final CandidateEntry entry = new CandidateEntry(slot, null);
        entries.add(entry);
        countByEntry.put(slot.getOwner(), entry);
      }
      entries.sort(new EntryComparator(null));
    }
  }

  private Anchor findCandidate(final Edge l,
      final boolean reversed, final LayoutGraph layoutContext,
      final LayerNodeMapping layerMapping, final DataProvider revRouting) {
    // Reversed ends read the leading group, forward ends the plain group. The result may be null.
    final Anchor anchor = pickCurrent(l, reversed, layerMapping);

    // The extent at the end being placed (B when reversed, A otherwise). matches compares it with
    // a bend's offsets for fixed anchors.
    final Point size = reversed ? layoutContext.getExtentB(l)
        : layoutContext.getExtentA(l);

    Collection candidates = collectCandidates(l, reversed,
        layerMapping, revRouting);
    // Without any candidates the current anchor is kept as is, even when it is null.
    if (candidates == null || candidates.isEmpty()) {
      return anchor;
    }

    Collection compatible = filterCompatible(candidates, anchor, size);

    // An existing anchor wins when nothing is compatible. Without one, a fallback from the known
    // entries is tried. If that also fails, pickBest receives the empty compatible set and returns
    // null.
    if (compatible.isEmpty()) {
      if (anchor != null) {
        return anchor;
      }
      final Anchor fallback = fallbackCandidate(
          candidates, layoutContext, layerMapping, l, reversed);
      if (fallback != null) {
        return fallback;
      }
      candidates = compatible;
    } else {
      // A fallback is only tried when no anchor is set. It searches all candidates, not just the
      // compatible ones, and is limited to known entries.
      Anchor fallback = null;
      if (anchor == null) {
        fallback = fallbackCandidate(candidates, layoutContext,
            layerMapping, l, reversed);
      }
      if (fallback != null) {
        return fallback;
      }
      candidates = compatible;
    }

    final BendPoint best = pickBest(candidates);

    return PathRouter.routeFor(router, layoutContext, l, best,
        reversed);
  }

  private Anchor fallbackCandidate(final Collection candidates,
      final LayoutGraph layoutContext,
      final LayerNodeMapping layerMapping, final Edge e,
      final boolean rev) {

    // The fallback applies only when PathRouter.hasEdgesOn reports edges on this end; otherwise
    // the result is null.
    if (PathRouter.hasEdgesOn(e, rev, layerMapping)) {

      BendPoint best = pickBest(restrictToKnown(candidates));
      if (best != null) {
        return PathRouter.routeFor(router, layoutContext, e,
            best, rev);
      }
    }
    return null;
  }

  private Anchor pickCurrent(final Edge l,
      final boolean reversed,
      final LayerNodeMapping layerMapping) {

    final Anchor anchor;
    if (reversed) {
      anchor = layerMapping.getEdgeInfo(l).getLeadingGroup();
    } else {
      anchor = layerMapping.getEdgeInfo(l).getGroup();
    }
    return anchor;
  }

  private Collection filterCompatible(final Collection comp,
      final Anchor anchor, final Point size) {

    // A null anchor accepts every candidate, so the result then has the same elements as the
    // input.
    final Collection compatible = new ArrayList();
    for (final Iterator it = comp.iterator(); it.hasNext();) {
      final BendPoint candidate = (BendPoint) it.next();

      if (anchor != null && !matches(candidate, anchor, size))
        continue;

      compatible.add(candidate);
    }
    return compatible;
  }

  private Collection collectCandidates(final Edge l,
      final boolean reversed,
      final LayerNodeMapping layerMapping,
      final DataProvider revRouting) {

    Collection candidates;
    if (reversed) {
      candidates = layerMapping.getEdgeInfo(l).getForwardEdges();
    } else {
      candidates = layerMapping.getEdgeInfo(l).getEdges();
    }

    // When the edge info holds nothing, the end node's NodeKeys from revRouting are used instead
    // (the target when reversed, the source otherwise), taking each slot's owner. The result stays
    // null or empty when there is no route data.
    if (candidates == null || candidates.isEmpty()) {
      final Node2 endNode = reversed ? l.getTarget() : l.getSource();
      final NodeKeys revard = lookupRoute(endNode, revRouting);

      if (revard != null) {
        candidates = new ArrayList();

        for (final Iterator it = revard.slotIterator(); it
            .hasNext();) {
          final SlotSpec entry = (SlotSpec) it.next();

          candidates.add(entry.getOwner());
        }
      }
    }
    return candidates;
  }

  private NodeKeys lookupRoute(final Node2 node,
      final DataProvider reverseRouting) {
    // A missing provider means no reverse routing data.
    if (reverseRouting != null) {
      return (NodeKeys) reverseRouting.get(node);
    }
    return null;
  }

  private boolean matches(final BendPoint bend,
      final Anchor anchor, final Point size) {

    // The bend's lane on the router's port side must equal the anchor kind unless the anchor is
    // free.
    final int anchorType = bend.getLane(PathRouter.getPortSide(router));

    final double offX, offY;
    if (bend.hasOffset()) {
      offX = bend.getOffsetA(PathRouter.getPortSide(router),
          PathRouter.getPortIndex(router));
      offY = bend.getOffsetB(PathRouter.getPortSide(router),
          PathRouter.getPortIndex(router));

    } else {
      offX = 0;
      offY = 0;
    }
    // A fixed anchor requires an offset exactly equal to the extent. For example, size (4,0)
    // matches offsets 4 and 0, and a bend without any offset never matches. A non-fixed anchor
    // skips the offset check entirely.
    return (!anchor.isFixed() || bend.hasOffset()
        && offX == size.x && offY == size.y)
        && (anchor.isFree() || anchorType == anchor.getKind());
  }

  private BendPoint pickBest(final Collection compatible) {

    BendPoint bestCandidate = null;
    // The value is the negated cost, so the highest value is the cheapest candidate. The strict
    // greater-than keeps the first one among equal costs.
    double bestDelta = -Double.MAX_VALUE;

    for (final Iterator it = compatible.iterator(); it.hasNext();) {
      final BendPoint candidate = (BendPoint) it.next();

      final CandidateEntry candidateEntry =
          (CandidateEntry) countByEntry.get(candidate);

      // Candidates with no entry are always eligible. Those whose entry count has dropped to zero
      // or below are skipped.
      if (candidateEntry == null || candidateEntry.count > 0) {

        final double value = -candidate.getCost();

        if (value > bestDelta) {
          bestDelta = value;

          bestCandidate = candidate;
        }
      }
    }

    final CandidateEntry entry = (CandidateEntry) countByEntry.get(bestCandidate);
    if (entry != null) {
      // Using a candidate consumes one count. At zero its entry leaves entries, so restrictToKnown
      // stops offering it. For example, a count of 1 allows exactly one pick.
      if (--entry.count <= 0) {
        entries.remove(entry);
      }
    }

    return bestCandidate;
  }

  private Collection restrictToKnown(final Collection comp) {

    final ArrayList compatible = new ArrayList();
    // With no entries, everything is treated as known and the input is returned unchanged.
    if (entries.isEmpty()) {
      return comp;
    }

    final HashSet candidates = new HashSet(comp);

    BendPoint candPt;
    // The result follows the sorted entry order, not the input order, so entry order settles cost
    // ties in pickBest.
    for (final Iterator it = entries.iterator(); it.hasNext();) {
      final CandidateEntry entry = (CandidateEntry) it.next();

      candPt = CandidateEntry.pointOf(entry);
      if (candidates.contains(candPt)) {
        compatible.add(candPt);
      }
    }
    return compatible;
  }

  CandidateSelector(final PathRouter router, final Iterator it,
      final SelectorAccess access) {
    this(router, it);
  }

  static Anchor findCandidateFor(
      final CandidateSelector candidateSelector, final Edge l,
      final boolean reversed, final LayoutGraph layoutContext,
      final LayerNodeMapping layerMapping,
      final DataProvider revRouting) {
    return candidateSelector.findCandidate(l, reversed, layoutContext,
        layerMapping, revRouting);
  }
}
