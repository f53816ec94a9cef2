package layout;

import app.graph.EdgeChain;

/** An event of {@link BlockLayout}'s sweep along the x axis. */
abstract class Event {
    /** x position of the event. */
    double time;

    Event(double time) {
        this.time = time;
    }

    /** The x up to which the event reaches (its position, unless it covers a range). */
    double getTime() {
        return time;
    }

    /**
     * Handles the event while strips are built: passive holds the edge slots whose segment crosses
     * the sweep position, current is the strip being filled.
     */
    abstract void process(EdgeChain active, EdgeChain passive, VertexInfo current,
            ForceResult[][] edgeSlots, VertexInfo[] stripArray);
}
