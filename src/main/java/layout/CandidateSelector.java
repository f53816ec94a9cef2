/*
 * Hands out slots from a pool in which each SlotSpec carries a remaining count. The constructor
 * wraps each given slot in a new SlotSpec and sorts the pool by NodeKeys.sizeOrder. next takes the
 * first slot, select the best NodeKeys.score and selectNearest the smallest NodeKeys.distance, the
 * last two only among slots whose filter accepts the edge count. Each pick decrements remaining
 * and removes the slot once it drops to zero, so one slot can be returned several times. All three
 * throw IllegalStateException when the pool is empty or nothing qualifies.
 */
package layout;

import app.table.BitMixer;

import java.util.Collection;
import java.util.Iterator;

final class CandidateSelector implements SlotSelector {
    app.graph.EdgeChain candidates;
    private final NodeKeys nodeKeys;

    private static final long seed = BitMixer.load(-6462790187583451185L, 481935805931144419L, null).derive(85862946797931L);

    /**
     * Decrementing remaining later changes only these new SlotSpec objects, not those in the
     * caller's collection.
     */
    CandidateSelector(NodeKeys keys, Collection slots) {
        boolean skip = LayoutGraph.skip;
        this.nodeKeys = keys;
        this.candidates = new app.graph.EdgeChain();
        Iterator iter = slots.iterator();
        while (iter.hasNext()) {
            try {
                candidates.add(new SlotSpec((SlotSpec) iter.next()));
                if (skip) {
                    return;
                }
                if (!skip) {
                    continue;
                }
            } catch (IllegalStateException e) {
                throw e;
            }
            break;
        }
        candidates.sort(NodeKeys.sizeOrder);
    }

    /**
     * Ignores filters and scores; it returns the head of the sizeOrder-sorted list.
     */
    public SlotSpec next() {
        long l = seed ^ 0x2A0D3A258B36L;
        try {
            if (this.candidates.isEmpty()) {
                throw new IllegalStateException("No candidates left");
            }

        } catch (IllegalStateException e) {
            throw e;
        }
        SlotSpec slot = (SlotSpec) candidates.first();
        try {
            // A slot with remaining 3 is returned three times before it leaves the list; one
            // starting at 0 or below is removed after a single use.
            slot.remaining--;
            if (slot.remaining <= 0) {
                candidates.removeCell(candidates.firstCell());
            }
        } catch (IllegalStateException e) {
            throw e;
        }
        return slot;
    }

    public SlotSpec select(app.graph.Edge style, boolean incoming, int edgeCount) {
        long l = seed ^ 0x6484E9142AE7L;
        boolean skip = LayoutGraph.skip;

        try {
	        if (candidates.isEmpty()) {
	            throw new IllegalStateException("No candidates left");
	        }
		} catch (IllegalStateException e) {
			throw e;
		}

        app.graph.ListEntry found = null;

        // Starts at the lowest finite double, so any accepted candidate with a finite score
        // replaces it; on ties the earlier candidate stays, because only a strictly higher rank
        // wins.
        double bestRank = -1.7976931348623157E308;
        for (app.graph.ListEntry cur = candidates.firstCell(); cur != null; cur = cur.next()) {
            SlotSpec ap = (SlotSpec) cur.value();
            try {
	            if (!ap.filter.accepts(edgeCount)) {
	                continue;
	            }
			} catch (IllegalStateException e) {
				throw e;
			}

            double rank = nodeKeys.score(ap, style, incoming);
            if (rank > bestRank) {
                bestRank = rank;
                found = cur;
            }

            if (skip) {
				break;
			}
        }

        try {
			// Candidates remain, but none accepts edgeCount.
			if (found == null) {
			    throw new IllegalStateException("No candidates left");
			}
		} catch (IllegalStateException e) {
			throw e;
		}
        SlotSpec ap = (SlotSpec) found.value();
        try {
			ap.remaining--;
			if (ap.remaining <= 0) {
			    candidates.removeCell(found);
			}
		} catch (IllegalStateException e) {
			throw e;
		}
        return ap;
    }

    public SlotSpec selectNearest(app.graph.Edge style, boolean incoming, double x, double y, int edgeCount) {

        long l = seed ^ 0x274644CF73DDL;
        boolean skip = LayoutGraph.skip;

		try {
	        if (candidates.isEmpty()) {
	            throw new IllegalStateException("No candidates left");
	        }
		} catch (IllegalStateException e) {
			throw e;
		}

        app.graph.ListEntry found = null;
        double closestDistance = Double.MAX_VALUE;

        app.graph.ListEntry cur = candidates.firstCell();
        do {
			if (cur == null) {
			    break;
			}
            SlotSpec ap = (SlotSpec) cur.value();
            try {
				// continue in a do-while jumps to the loop condition, so a rejected candidate
				// still advances cur.
				if (!ap.filter.accepts(edgeCount)) {
					continue;
				}
			} catch (IllegalStateException e) {
				throw e;
			}
            double distance = nodeKeys.distance(ap, style, incoming, x, y);
            try {
				// Among positive distances the smallest wins, and on ties the first one found.
				if (distance > 0) {
				    if (distance < closestDistance) {
				        closestDistance = distance;
				        found = cur;
				    }
				    if (skip) {
				        break;
				    }
				    continue;
				}
			} catch (IllegalStateException e) {
				throw e;
			}
			// a candidate without positive distance is taken at once
			found = cur;
			break;
        }  while ((cur = cur.next()) != null);
        
        try {
			if (found == null) {
			    throw new IllegalStateException("No candidates left");
			}
		} catch (IllegalStateException e) {
			throw e;
		}
        SlotSpec ap = (SlotSpec) found.value();
        try {
			ap.remaining--;
			if (ap.remaining <= 0) {
			    candidates.removeCell(found);
			}
		} catch (IllegalStateException e) {
			throw e;
		}
        return ap;
    }
}
