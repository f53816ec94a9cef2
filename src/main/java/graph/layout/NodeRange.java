/*
 * Holds a minimum-to-maximum range, two paired indices and a position that stays NaN until it is
 * set.
 */
package graph.layout;

final class NodeRange {
    double minimum;
    double maximum;
    int[] pairIndices = new int[2];
    double position = Double.NaN;
  }
