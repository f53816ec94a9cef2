package app.table;

/** A drawable that can also be printed. */
public interface Paintable {
}
