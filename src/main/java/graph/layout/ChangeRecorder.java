/*
 * Collects change events per owner object, each owner keyed to its own EdgeChain of events in one
 * shared map. The constructor registers that map with the graph under CHANGES_KEY, and dispose
 * removes the registration and drops the map. Record calls must therefore come between
 * construction and dispose. Events are tagged 1 for inserts, -1 for removes, 0 for sets, 2 for
 * adds and -2 for deletes.
 */
package graph.layout;

import app.graph.EdgeChain;
import app.graph.EdgeListMap;
import app.graph.Graph;
import app.util.Factories;
import app.util.IntFactory;

class ChangeRecorder implements ChangeListener2 {
  private Graph owner;
  private EdgeListMap changeMap;


  public ChangeRecorder(Graph g) {
    this.owner = g;
    changeMap = Factories.createMap();
    if (owner != null) {
      owner.addDataProvider(ChangeListener2.CHANGES_KEY, (IntFactory.wrap((Object) changeMap)));
    }
  }


  public Object getChanges() {
    return changeMap;
  }


  public void dispose() {
    if (owner != null) {
      owner.removeDataProvider(ChangeListener2.CHANGES_KEY);
      owner = null;
    }
    changeMap = null;
  }

  /**
   * The owner parameter here and in the other record methods is the map key, and it hides the
   * graph field of the same name.
   */
  public void recordInsert(Object source, Object owner) {
    addEvent(owner, new Event((byte) 1, source, 1));
  }


  public void recordInsertAt(Object source, Object owner, int index) {
    addEvent(owner, new Event((byte) 1, source, index));
  }


  public void recordInsertRange(Object source, Object owner,
                                int index, int amount) {
    addEvent(owner, new Event((byte) 1, source, index,
        amount));
  }


  public void recordRemove(Object source, Object owner) {
    addEvent(owner, new Event((byte) -1, source, 1));
  }

  public void recordRemoveAt(Object source, Object owner, int index) {
    addEvent(owner, new Event((byte) -1, source, index));
  }


  public void recordRemoveRange(Object source, Object owner,
                                int index, int amount) {
    addEvent(owner, new Event((byte) -1, source, index,
        amount));
  }


  public void recordSet(Object source, Object owner) {
    addEvent(owner, new Event((byte) 0, source, 0));
  }


  public void recordAdd(Object owner) {
    addEvent(owner, new Event((byte) 2, null, 0));
  }


  public void recordDelete(Object owner) {
    addEvent(owner, new Event((byte) -2, null, 0));
  }


  /**
   * Removes all events recorded for owner.
   */
  public void clearRecords(Object owner) {
    // Setting null makes the next addEvent for this owner start a fresh chain.
    changeMap.set(owner, null);
  }

  /**
   * Record an event.
   */
  private void addEvent(Object owner, Event e) {
    // An owner's chain is created on its first event and then appended to, so its events keep
    // their call order.
    EdgeChain l = (EdgeChain) changeMap.get(owner);
    if (l == null) {
      l = new EdgeChain();
      changeMap.set(owner, l);
    }
    l.add(e);
  }
}
