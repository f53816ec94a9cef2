package app.view;

/** Scope of a graph component (held by app.talnozo.Adjustment); callers use no member. */
public class Scope
{
}
