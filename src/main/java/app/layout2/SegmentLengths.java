package app.layout2;

import app.table.BitMixer;

/**
 * Holds three lengths: a start offset, 0 by default, and first and last segment lengths, 15 by
 * default. Each setter rejects negative values with IllegalArgumentException, and getTopLength,
 * getBottomLength and getSideLength return the same three values again.
 */
public class SegmentLengths
{
    private double startOffset = 0.0;
    private double firstSegmentLength = 15.0;
    private double lastSegmentLength = 15.0;
    private static final long SEED = BitMixer.load(8669887758518127976L, -2085500675994595136L, null).decode(134584053128599L);

    public SegmentLengths()
    {
    }

    public double getStartOffset()
    {
        return startOffset;
    }

    public void setStartOffset(double startOffset)
    {
        // Only values below zero are refused. Zero is accepted, and NaN passes because any
        // comparison with NaN is false.
        if (startOffset < 0.0)
            throw new IllegalArgumentException();
        this.startOffset = startOffset;
    }

    public double getFirstSegmentLength()
    {
        return firstSegmentLength;
    }

    public void setFirstSegmentLength(double firstSegmentLength)
    {
        final long mask = SEED ^ 0x11141bb7395aL;
        // Same rule as setStartOffset, except that the exception message carries the rejected
        // value; setLastSegmentLength works the same way.
        if (firstSegmentLength < 0.0)
            throw new IllegalArgumentException("Negative minimum first segment length: " + firstSegmentLength);
        this.firstSegmentLength = firstSegmentLength;
    }

    public double getLastSegmentLength()
    {
        return lastSegmentLength;
    }

    public void setLastSegmentLength(double lastSegmentLength)
    {
        final long mask = SEED ^ 0x2d415952c8a6L;
        if (lastSegmentLength < 0.0)
            throw new IllegalArgumentException("Negative minimum last segment length: " + lastSegmentLength);
        this.lastSegmentLength = lastSegmentLength;
    }

    /** Same as {@link #getFirstSegmentLength()}: the segment at the source, on top. */
    public double getTopLength()
    {
        return getFirstSegmentLength();
    }

    /** Same as {@link #getLastSegmentLength()}: the segment at the target, at the bottom. */
    public double getBottomLength()
    {
        return getLastSegmentLength();
    }

    /** Same as {@link #getStartOffset()}. */
    public double getSideLength()
    {
        return getStartOffset();
    }
}
