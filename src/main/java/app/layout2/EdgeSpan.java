package app.layout2;

import app.geom.Point;
import app.graph.Edge;

/**
 * The port of an edge at one end of a route: the end point as recorded (absolute) and the current
 * absolute position of the end, moved with the route.
 */
class EdgeSpan
{
    private final Edge edge;
    private final Point port;
    private double x, y;

    EdgeSpan(final Edge edge, final Point port)
    {
        this.edge = edge;
        this.port = port;
        this.x = port.x;
        this.y = port.y;
    }

    Edge getEdge()
    {
        return edge;
    }

    double getPortX()
    {
        return port.x;
    }

    double getPortY()
    {
        return port.y;
    }

    double getX()
    {
        return x;
    }

    double getY()
    {
        return y;
    }

    void setX(final double x)
    {
        this.x = x;
    }

    void setY(final double y)
    {
        this.y = y;
    }
}
