package graph.layout;

/**
 * Receives change records per owner object; the list of events of every owner is published on the
 * graph under {@link #CHANGES_KEY}.
 */
interface ChangeListener2 {
  Object CHANGES_KEY = "graph.layout.ChangeListener2.CHANGES_KEY";
}
