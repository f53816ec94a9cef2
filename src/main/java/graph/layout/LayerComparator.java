/*
 * Orders objects by the int that layerMap holds for them, with the arguments swapped, so the order
 * is the reverse of comparing s1 to s2.
 */
package graph.layout;

import app.graph.EdgeSet;
import app.util.Arrays2;

import java.util.Comparator;

class LayerComparator implements Comparator {

  LayerComparator(LayeredLayout layeredLayout, EdgeSet layerMap) {
    this.owner = layeredLayout;
    this.layerMap = layerMap;
  }

  public int compare(Object s1, Object s2) {
    return Arrays2.compare(layerMap.getInt(s2), layerMap.getInt(s1));
  }

  private final EdgeSet layerMap;
  private final LayeredLayout owner;
}
