package app.layout.hierarchy;

/** A force acting on a node; it adds its force to the buffer and returns it. */
interface ForceModel
    {
    ForceResult applyForce( LayoutNode node, LayoutEdge edge, LayoutPoint buffer );
    }
