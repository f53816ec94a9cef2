package layout.hierarchic.incremental;

import app.geom.Point;
import app.graph.Edge;
import java.util.Objects;

/**
 * Hash key of a point on an edge (a place where the edge may cross another).
 */
final class EdgePointKey {
  private final Edge edge;
  private final Point point;

  EdgePointKey(Edge edge, Point point, Object access) {
    this.edge = edge;
    this.point = point;
  }

  public boolean equals(Object o) {
    return o instanceof EdgePointKey && ((EdgePointKey) o).edge == edge && ((EdgePointKey) o).point.equals(point);
  }

  public int hashCode() {
    return Objects.hash(System.identityHashCode(edge), point);
  }
}
