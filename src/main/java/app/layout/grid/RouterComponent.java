package app.layout.grid;

/** A part of the polyline router. */
public interface RouterComponent {
}
