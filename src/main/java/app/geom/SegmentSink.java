package app.geom;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Piecewise-linear contour over an axis: pieces {a, b, value at a, value at b} sorted along the
 * axis, gaps allowed. Contours are combined as lower envelope (min), upper envelope (max) or by
 * overwriting.
 */
public class SegmentSink {
    private static final int MIN = 0, MAX = 1, SET = 2;
    private List<double[]> pieces = new ArrayList<>();

    /** Value v over the whole axis. */
    public SegmentSink(double v) { this(-Double.MAX_VALUE, Double.MAX_VALUE, v); }

    public SegmentSink(double min, double max, double v) { this(min, max, v, v); }

    /** Sloped: v1 at min, v2 at max. */
    public SegmentSink(double min, double max, double v1, double v2) {
        pieces.add(new double[] {min, max, v1, v2});
    }

    private SegmentSink() {}

    private static double at(double[] p, double x) {
        return p[2] == p[3] || p[1] == p[0] ? p[2] : p[2] + (p[3] - p[2]) * (x - p[0]) / (p[1] - p[0]);
    }

    private static double[] cover(List<double[]> l, double x) {
        for (double[] p : l) if (p[0] <= x && x <= p[1]) return p;
        return null;
    }

    private void combine(SegmentSink s, int mode) {
        TreeSet<Double> xs = new TreeSet<>();
        for (double[] p : pieces) { xs.add(p[0]); xs.add(p[1]); }
        for (double[] p : s.pieces) { xs.add(p[0]); xs.add(p[1]); }
        List<double[]> out = new ArrayList<>();
        Double x0 = null;
        for (double x1 : xs) {
            if (x0 != null) {
                double m = x0 / 2 + x1 / 2;
                double[] p = cover(pieces, m), q = cover(s.pieces, m);
                if (p == null || q != null && mode == SET) p = q;
                else if (q != null) {
                    double d0 = at(q, x0) - at(p, x0), d1 = at(q, x1) - at(p, x1);
                    boolean takeQ = mode == MIN ? d0 + d1 < 0 : d0 + d1 > 0;
                    if (d0 * d1 < 0) {
                        double xc = x0 + (x1 - x0) * d0 / (d0 - d1);
                        boolean firstQ = mode == MIN ? d0 < 0 : d0 > 0;
                        double[] f = firstQ ? q : p, g = firstQ ? p : q;
                        out.add(new double[] {x0, xc, at(f, x0), at(f, xc)});
                        out.add(new double[] {xc, x1, at(g, xc), at(g, x1)});
                        x0 = x1;
                        continue;
                    }
                    if (takeQ) p = q;
                }
                if (p != null) out.add(new double[] {x0, x1, at(p, x0), at(p, x1)});
            }
            x0 = x1;
        }
        pieces = out;
    }

    /** Lower envelope with value v over [min,max]. */
    public void setSpan(double min, double max, double v) { combine(new SegmentSink(min, max, v), MIN); }
    public void addMin(double min, double max, double v) { setSpan(min, max, v); }
    /** Upper envelope with value v over [min,max]. */
    public void setSpanCross(double min, double max, double v) { combine(new SegmentSink(min, max, v), MAX); }
    public void addMax(double min, double max, double v) { setSpanCross(min, max, v); }
    public void extendLow(SegmentSink s) { combine(s, MIN); }
    public void addMinSloped(SegmentSink s) { extendLow(s); }
    public void extendHigh(SegmentSink s) { combine(s, MAX); }
    public void addMaxSloped(SegmentSink s) { extendHigh(s); }
    /** Upper envelope with s. */
    public void merge(SegmentSink s) { extendHigh(s); }

    /** Overwrites [min,max] with the line of the given value at min and slope. */
    public void addSegment(double min, double max, double value, double slope) {
        combine(new SegmentSink(min, max, value, value + slope * (max - min)), SET);
    }

    /** A copy, mirrored along the axis and/or in its values. */
    public SegmentSink copy(boolean negateAxis, boolean negateValues) {
        SegmentSink c = new SegmentSink();
        double fv = negateValues ? -1 : 1;
        for (double[] p : pieces) {
            c.pieces.add(negateAxis ? new double[] {-p[1], -p[0], fv * p[3], fv * p[2]}
                    : new double[] {p[0], p[1], fv * p[2], fv * p[3]});
        }
        if (negateAxis) java.util.Collections.reverse(c.pieces);
        return c;
    }

    /** Widens the axis range by low before and high after; sloped continues the end slopes, else the end values. */
    public void grow(double low, double high, boolean sloped) {
        if (pieces.isEmpty()) return;
        double[] f = pieces.get(0), l = pieces.get(pieces.size() - 1);
        double a = f[0] - low, b = l[1] + high;
        double lb = sloped ? at(l, b) : l[3];
        f[2] = sloped ? at(f, a) : f[2];
        l[3] = lb;
        f[0] = a;
        l[1] = b;
    }

    /** Smallest s(x) - this(x) where both are defined; Double.MAX_VALUE if they share no x. */
    public double distance(SegmentSink s) {
        double d = Double.MAX_VALUE;
        for (double[] p : pieces) {
            for (double[] q : s.pieces) {
                double a = Math.max(p[0], q[0]), b = Math.min(p[1], q[1]);
                if (a > b) continue;
                d = Math.min(d, Math.min(at(q, a) - at(p, a), at(q, b) - at(p, b)));
            }
        }
        return d;
    }

    public double getLow() { return pieces.isEmpty() ? Double.MAX_VALUE : pieces.get(0)[0]; }
    public double getHigh() { return pieces.isEmpty() ? -Double.MAX_VALUE : pieces.get(pieces.size() - 1)[1]; }

    public double getLowCross() {
        double v = Double.MAX_VALUE;
        for (double[] p : pieces) v = Math.min(v, Math.min(p[2], p[3]));
        return v;
    }

    public double getHighCross() {
        double v = -Double.MAX_VALUE;
        for (double[] p : pieces) v = Math.max(v, Math.max(p[2], p[3]));
        return v;
    }

    public double getMaxValue() { return getHighCross(); }

    /** Shifts the contour along the axis by d. */
    public void setLow(double d) {
        for (double[] p : pieces) { p[0] += d; p[1] += d; }
    }

    /** Shifts the values by d. */
    public void setHighCross(double d) {
        for (double[] p : pieces) { p[2] += d; p[3] += d; }
    }
}
