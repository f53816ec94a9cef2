package app.layout2;

/** Outer instance of {@link NodeBoundsCalculator}; the calculator uses none of its members. */
class Trial
{
}
