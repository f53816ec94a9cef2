package layout.hierarchic.incremental;

import app.util.Arrays2;
import java.util.Comparator;

/**
 * Orders candidate entries by the cost of their candidates, cheapest first.
 */
final class EntryComparator implements Comparator {
  EntryComparator(Object access) {
  }

  public int compare(Object o1, Object o2) {
    return Arrays2.compare(CandidateEntry.pointOf((CandidateEntry) o1).getCost(),
        CandidateEntry.pointOf((CandidateEntry) o2).getCost());
  }
}
