package app.layout.hierarchy;

/** A decay function of time or a cost function of a value; implementers name their members. */
interface ArrowMapper
    {
    }
