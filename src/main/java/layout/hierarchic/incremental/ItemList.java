/*
 * Lists layer nodes for a LayerNodeMapping and keeps each node's index field in step. Changes that
 * shift later items set a dirty flag, and refreshIndices renumbers everything. copy returns an
 * empty list with the same owner, not a copy of the items.
 */
package layout.hierarchic.incremental;

import java.util.ArrayList;
import java.util.List;

final class ItemList implements LayerList {
  final List items;
  final LayerNodeMapping owner;
  /**
   * True when stored indices may be stale. It is cleared only by refreshIndices.
   */
  boolean dirty;

  ItemList(final LayerNodeMapping owner) {
    this.items = new ArrayList();
    this.owner = owner;
  }

  public LayerList copy() {
    return new ItemList(owner);
  }

  public LayerNode get(final int i) {
    return (LayerNode) items.get(i);
  }

  /**
   * An index equal to the size appends without marking dirty, since no later item moves. A larger
   * index throws. For example, inserting at 1 into three items moves the old items 1 and 2, which
   * stay stale until a refresh.
   */
  public LayerNode insert(final byte endpoint, final int idx) {
    if (items.size() > idx) {
      final PathBuilder node = new PathBuilder(this, endpoint, idx);
      items.add(idx, node);
      dirty = true;
      return node;

    } else if (items.size() == idx) {
      // append at the end
      final PathBuilder node = new PathBuilder(this, endpoint, idx);
      items.add(node);

      return node;
    }

    throw new IndexOutOfBoundsException();
  }

  public void remove(final int i) {
    try {
      // Removing the last item shifts nothing, so the flag stays unchanged.
      if (i < items.size() - 1) {
        dirty = true;
      }
    } catch (final IndexOutOfBoundsException e) {
      throw e;
    }
    final PathBuilder mapping = (PathBuilder) items.remove(i);
    // A removed node's index is -1.
    mapping.index = -1;
  }

  public int size() {
    return items.size();
  }

  void refreshIndices() {
    // Does nothing unless an earlier change marked the list dirty.
    if (dirty) {
      for (int i = 0; i < items.size(); i++) {
        final PathBuilder mapping = (PathBuilder) items.get(i);

        try {
          mapping.index = i;
        } catch (final IndexOutOfBoundsException e) {
          throw e;
        }

      }
      dirty = false;
    }
  }
}
