package app.table;

/** Supplies the insets of a group node's frame. */
public interface InsetsProvider {
}
