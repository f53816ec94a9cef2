package layout.hierarchic.incremental;

/**
 * The ordered layers of a layered graph. Implementations name some methods differently; each
 * pair of defaults below delegates to the other, so an implementation overrides one of each.
 */
public interface LayerList {
  int size();

  default int count() { return size(); }

  default LayerNode get(int index) { return getItem(index); }

  default LayerNode getItem(int index) { return get(index); }

  default LayerNode getLayer(int index) { return get(index); }

  default LayerNode layer(int index) { return get(index); }

  /** Inserts a new empty layer of the given kind at <code>index</code> and returns it. */
  LayerNode insert(byte kind, int index);

  default LayerNode insertLayer(byte kind, int index) { return insert(kind, index); }

  default void remove(int index) { removeAt(index); }

  default void removeAt(int index) { remove(index); }

  default void removeLayer(int index) { remove(index); }
}
