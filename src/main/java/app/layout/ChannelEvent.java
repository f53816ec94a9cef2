package app.layout;

/**
 * Sweep event of ChannelScanner: the start of an obstacle at a position with its cross range
 * [lower, upper], or its end, which refers to the start as partner.
 */
class ChannelEvent extends SweepEvent2 {
    private final double lower;
    private final double upper;
    private final ChannelEvent partner;

    ChannelEvent(double position, double lower, double upper, Object unused) {
        super(KIND_START, position);
        this.lower = lower;
        this.upper = upper;
        this.partner = null;
    }

    ChannelEvent(double position, ChannelEvent start, Object unused) {
        super(KIND_END, position);
        this.lower = start.lower;
        this.upper = start.upper;
        this.partner = start;
    }

    static double lowerBound(ChannelEvent e) { return e.lower; }

    static double upperBound(ChannelEvent e) { return e.upper; }

    static boolean isStart(ChannelEvent e) { return e.getType() == KIND_START; }

    static double position(ChannelEvent e) { return e.getPosition(); }

    static ChannelEvent partner(ChannelEvent e) { return e.partner; }
}
