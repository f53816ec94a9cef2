/*
 * Abstract orientation with only a private constructor, so every subclass must be nested inside
 * this class. Each gives its opposite, a measure of node bounds and a way to attach to a graph
 * model.
 */
package app.table;

public abstract class Orientation {
  private Orientation() {}
  
  abstract Orientation opposite();
  
  abstract double measure(NodeBounds bounds);
  
  abstract void attach(GraphModel graphView);
}
