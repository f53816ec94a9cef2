/*
 * Compares rectangles by height, then by width when heights tie, each cut to int and passed to
 * Arrays2.compare with the second rectangle first; heights 3.9 and 3.1 both become 3 and go on to
 * width.
 */
package layout;

import app.util.Arrays2;

import java.awt.geom.Rectangle2D;
import java.util.Comparator;

class SizeComparator implements Comparator {
    public int compare(Object object0, Object object1) {
        Rectangle2D r0 = (Rectangle2D) object0;
        Rectangle2D r1 = (Rectangle2D) object1;
        int i = Arrays2.compare((int) r1.getHeight(), (int) r0.getHeight());
        if (i == 0) {
            i = Arrays2.compare((int) r1.getWidth(), (int) r0.getWidth());
        }
        return i;
    }
}
