package app.layout.hierarchy;

/** A block of the force layout visited by {@link LayoutCallback}; callers use no member. */
class LayoutBlock
    {
    }
