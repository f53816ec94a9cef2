package app.table;

/** Gives a node realizer its default style. */
public interface NodeDecorator {
}
