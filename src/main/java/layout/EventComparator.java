package layout;

import java.util.Comparator;

/** Orders {@link BlockLayout} sweep events by x; equal ones keep their order. */
class EventComparator implements Comparator {
    EventComparator(Object unused) {
    }

    public int compare(Object a, Object b) {
        return Double.compare(((Event) a).time, ((Event) b).time);
    }
}
