package app.layout;

import app.graph.EdgeChain;
import app.graph.ListEntry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Contains all Objects stored in the linkedList in
 * a order they are added.
 * Also saves for each object it's position in the linkedList.
 *
 */
class ObjectIndex {

  final Map entries;
  final EdgeChain queue;

  ObjectIndex() {
    this.entries = new HashMap();
    this.queue = new EdgeChain();
  }

  void clear() {
    entries.clear();
    queue.clear();
  }

  /**
   * Duplicates are ignored, so an object keeps the position of its first add.
   */
  void add(Object object) {
    if (!entries.containsKey(object)) {
      ListEntry entry = queue.addLast(object);
      entries.put(object, entry);
    }
  }

  /**
   * Uses the stored cell, so removal needs no search. Unknown objects are ignored.
   */
  void remove(Object object) {
    if (entries.containsKey(object)) {
      ListEntry entry = (ListEntry) entries.remove(object);
      queue.removeCell(entry);
    }
  }

  /**
   * Iterates the stored objects in the order they were added.
   */
  Iterator iterator() {
    return queue.iterator();
  }

  boolean isEmpty() {
    return entries.isEmpty();
  }
}
