package genealogy;

/**
 * Switchable setting of a family-tree run: FamilyTreeLayouter turns it on only for its second
 * core run; while it is on, the core sees the spouse edge constraints (see FamilyTreeLayouter2).
 */
class LayoutConfig
{
    private boolean active;

    void setActive( final boolean active )
    {
        this.active = active;
    }

    boolean isActive()
    {
        return active;
    }
}
