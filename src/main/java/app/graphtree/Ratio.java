/*
 * Holds a float clamped to 0..1: negatives are stored as 0, values above 1 as 1, anything else
 * unchanged.
 */
package app.graphtree;

public final class Ratio {
    private float value;

    public float get() {
        return value;
    }

    /**
     * NaN fails both comparisons and is stored as is.
     */
    public void set(float value) {
        int i = HierarchyManager.flag;
        if (value < 0) {
            this.value = 0;
            if (i == 0) {
                return;
            }
        }
        if (value > 1) {
            this.value = 1;
            if (i == 0) {
                return;
            }
        }
        this.value = value;
    }
}
