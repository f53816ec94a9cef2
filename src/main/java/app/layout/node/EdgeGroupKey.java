/*
 * Builds a hash key that lets nodes with matching neighborhoods share one map entry. The
 * constructor drains both cursors into sets, so neighbor order and repeats do not matter. Two keys
 * are equal when both sets and the parent ids match, with two null parent ids counting as equal.
 */
package app.layout.node;

import app.graph.NodeCursor;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/** Hash key of equivalent nodes: same predecessors, same successors (in any order), same parent id. */
class EdgeGroupKey {
  private final Set predecessors = new HashSet(), successors = new HashSet();
  private final Object parentId;

  EdgeGroupKey(final NodeCursor predecessors, final NodeCursor successors, final Object parentId) {
    // Each cursor is advanced to its end here, so it is used up once the key has been built.
    for (; predecessors.ok(); predecessors.next()) {
      this.predecessors.add(predecessors.node());
    }
    for (; successors.ok(); successors.next()) {
      this.successors.add(successors.node());
    }
    this.parentId = parentId;
  }

  public boolean equals(final Object o) {
    if (!(o instanceof EdgeGroupKey)) {
      return false;
    }
    final EdgeGroupKey k = (EdgeGroupKey) o;
    return predecessors.equals(k.predecessors) && successors.equals(k.successors) && Objects.equals(parentId, k.parentId);
  }

  public int hashCode() {
    // Hashes the same three fields that equals compares, so equal keys always land in the same
    // bucket.
    return Objects.hash(predecessors, successors, parentId);
  }
}
