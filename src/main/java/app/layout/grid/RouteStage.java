package app.layout.grid;

/** A stage of the polyline router that works on finished routes. */
public interface RouteStage {
}
