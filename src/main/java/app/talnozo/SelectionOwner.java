package app.talnozo;

/** Outer instance of {@link NodeSelectionMapper}; the mapper uses none of its members. */
class SelectionOwner
{
}
