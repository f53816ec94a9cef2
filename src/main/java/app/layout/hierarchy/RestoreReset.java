package app.layout.hierarchy;

/** Outer instance of {@link NodeRef}; NodeRef uses none of its members. */
class RestoreReset
    {
    }
