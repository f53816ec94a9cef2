/*
 * A route stage that applies a transformation from a route context and route info, and that can be
 * reset.
 */
package app.layout.grid;

public abstract interface PolylineTransformation extends RouteStage
{
  public abstract void reset();

  public abstract void applyTransformation(RouteContext context, RouteInfo info);
}
