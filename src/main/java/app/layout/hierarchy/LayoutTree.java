package app.layout.hierarchy;

/** A tree of the force layout visited by {@link LayoutCallback}; callers use no member. */
class LayoutTree
    {
    }
