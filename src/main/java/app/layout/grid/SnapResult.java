package app.layout.grid;

/** Snapped geometry handed to PolylineRouting.computePolyline. */
public class SnapResult {
}
