/*
 * Declares a router component's polyline steps: points for a routing cell, a polyline from a snap
 * result, applying points within bounds, and a flush.
 */
package app.layout.grid;

import app.geom.Bounds;
import java.util.List;

public abstract interface PolylineRouting extends RouterComponent
{
  public abstract void flush();

  public abstract List createPoints(RoutingCell cell);

  public abstract List computePolyline(SnapResult result);

  public abstract void applyPath(List points, Bounds bounds);
}
