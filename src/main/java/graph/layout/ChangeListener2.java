package graph.layout;

/**
 * Receives change records per owner object; the list of events of every owner is published on the
 * graph under {@link #CHANGES_KEY}.
 */
interface ChangeListener2 {
  Object CHANGES_KEY = "graph.layout.ChangeListener2.CHANGES_KEY";

  Object getChanges();

  void dispose();

  void recordInsert(Object source, Object owner);

  void recordInsertAt(Object source, Object owner, int index);

  void recordInsertRange(Object source, Object owner, int index, int amount);

  void recordRemove(Object source, Object owner);

  void recordRemoveAt(Object source, Object owner, int index);

  void recordRemoveRange(Object source, Object owner, int index, int amount);

  void recordSet(Object source, Object owner);

  void recordAdd(Object owner);

  void recordDelete(Object owner);

  void clearRecords(Object owner);
}
