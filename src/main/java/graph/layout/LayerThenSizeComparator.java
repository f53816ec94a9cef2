/*
 * Orders objects by their layerMap int and, only where the layers tie, by their successSizeMap
 * int; neither comparison is reversed.
 */
package graph.layout;

import app.graph.EdgeSet;
import app.util.Arrays2;

import java.util.Comparator;

class LayerThenSizeComparator implements Comparator {

  LayerThenSizeComparator(LayeredLayout layeredLayout, EdgeSet layerMap, EdgeSet successSizeMap) {
    this.owner = layeredLayout;
    this.layerMap = layerMap;
    this.successSizeMap = successSizeMap;
  }

  public int compare(Object s1, Object s2) {
    int a = Arrays2.compare(layerMap.getInt(s1), layerMap.getInt(s2));
    // Example: both objects are in layer 2, so their sizes, such as 5 and 3, decide.
    if (a == 0) {
      a = Arrays2.compare(successSizeMap.getInt(s1), successSizeMap.getInt(s2));
    }
    return a;
  }

  private final EdgeSet layerMap;
  private final EdgeSet successSizeMap;
  private final LayeredLayout owner;
}
