package app.layout.grid;

import java.util.Comparator;

/**
 * A comparator that sorts indices according to some given array
 * of double locations.
 */
class LocationComparator implements Comparator {

    private final double[] minMaxLocations;
    private final Axis owner;

    /**
     *
     * @param minMaxLocations the locations to sort according on
     */
    LocationComparator(Axis owner, double[] minMaxLocations) {
        this.owner   = owner;
        this.minMaxLocations = minMaxLocations;
    }

    /**
     * Elements must be Integer indices into minMaxLocations. owner plays no part in the order.
     */
    public int compare(Object o1, Object o2) {
        int index1 = ((Integer)o1).intValue();
        int index2 = ((Integer)o2).intValue();

        double l1 = minMaxLocations[index1];
        double l2 = minMaxLocations[index2];

        // A NaN location compares equal to every value.
        if (l1 < l2) {
            return -1;
        } else if (l1 > l2) {
            return 1;
        } else {
            return 0;
        }
    }
}
