package app.layout.hierarchy;

/** A mutable offset vector, starting at zero. */
class Offset extends LayoutPoint
    {
    }
