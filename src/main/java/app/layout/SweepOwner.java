package app.layout;

/** Owner of an {@link EndpointEvent}: the interval whose end points the events mark. */
class SweepOwner {
}
