package layout.hierarchic.incremental;

import layout.BendPoint;
import layout.SlotSpec;

/**
 * A port candidate of CandidateSelector with the number of edges that may still use it.
 */
final class CandidateEntry {
  final SlotSpec slot;
  int count;

  CandidateEntry(SlotSpec slot, Object access) {
    this.slot = slot;
    this.count = slot.remaining;
  }

  static BendPoint pointOf(CandidateEntry entry) {
    return entry.slot.getOwner();
  }
}
