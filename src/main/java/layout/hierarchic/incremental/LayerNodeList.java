/*
 * Builds the ordered list of lane nodes for a layer, one per grid column, and exposes that list
 * read-only.
 */
package layout.hierarchic.incremental;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import layout.grid.Column;

final class LayerNodeList {
   private final ArrayList nodes = new ArrayList();
   private final Collection unmodifiableNodes;

   /**
    * The new node's index is the list size before insertion, so nodes are numbered 0, 1, 2 in the
    * order added. Its minimum, maximum, weight and spacing are copied from the column, and it
    * starts visible.
    */
   ArrowMapper addNode(Column column) {
      int index = this.nodes.size();
      ArrowMapper node = new ArrowMapper(new Integer(index));
      node.setIndex(index);
      node.setVisible(true);
      node.setMinimum(column.getMinimum());
      node.setMaximum(column.getMaximum());
      node.setWeight(column.getWeight());
      node.setSpacing(column.getSpacing());
      this.nodes.add(node);
      return node;
   }

   /**
    * The returned view is read-only but backed by the list, so nodes added later show through.
    */
   Collection getNodes() {
      return this.unmodifiableNodes;
   }

   LayerNodeList() {
      this.unmodifiableNodes = Collections.unmodifiableCollection(this.nodes);
   }
}
