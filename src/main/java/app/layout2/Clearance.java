package app.layout2;

import layout.Rect;

/** A box given by its extremes; routes use it as the label box they keep clear. */
class Clearance
{
    private double minX, minY, maxX, maxY;

    Clearance(final double minX, final double minY, final double maxX, final double maxY)
    {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }

    Clearance(final Rect r)
    {
        this(r.getX(), r.getY(), r.getX() + r.getWidth(), r.getY() + r.getHeight());
    }

    double getMinX()
    {
        return minX;
    }

    double getMinY()
    {
        return minY;
    }

    double getMaxX()
    {
        return maxX;
    }

    double getMaxY()
    {
        return maxY;
    }

    double getCenterX()
    {
        return (minX + maxX) / 2;
    }

    /** Sets the extremes, in the order minX, maxX, minY, maxY. */
    void setBounds(final double minX, final double maxX, final double minY, final double maxY)
    {
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
    }

    /** Grows to hold the other box too. */
    void mergeFrom(final Clearance c)
    {
        setBounds(Math.min(minX, c.minX), Math.max(maxX, c.maxX), Math.min(minY, c.minY), Math.max(maxY, c.maxY));
    }

    void translate(final double dx, final double dy)
    {
        setBounds(minX + dx, maxX + dx, minY + dy, maxY + dy);
    }
}
