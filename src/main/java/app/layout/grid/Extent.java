/*
 * Pair of minimum and maximum values, stored as given without checking their order.
 */
package app.layout.grid;

class Extent {
    final double min;
    final double max;

    Extent(double minExtent, double maxExtent) {
        min = minExtent;
        max = maxExtent;
    }
}
