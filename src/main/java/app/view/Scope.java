package app.view;

/** Scope of a graph component (returned by GraphComponent.getScope()); callers use no member. */
public class Scope
{
}
