package app.layout.hierarchy;

/** Result of a {@link ForceModel}: the force buffer handed in, with the force added. */
interface ForceResult
    {
    }
