package app.layout.grid;

/** Route data handed to a PolylineTransformation. */
public class RouteInfo {
}
