package app.layout.hierarchy;

/** Result of {@link ForceModel#applyForce}: the force buffer handed in, with the force added. */
interface ForceResult
    {
    }
