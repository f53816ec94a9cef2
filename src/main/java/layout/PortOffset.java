package layout;

/**
 * A position together with an enabled state.
 */
public class PortOffset {
    private int position;
    private boolean enabled;

    public PortOffset(int offset, boolean enabled) {
        this.position = offset;
        this.enabled = enabled;
    }

    /**
     * @return The position
     */
    public int getPosition() {
        return position;
    }

    /**
     * @param position The position to set
     */
    public void setPosition(int position) {
        // Zero is accepted and only negative positions are rejected. When a position is rejected,
        // the stored value is unchanged.
        if (position < 0) {
            throw new IllegalArgumentException("Negative position: " + position);
        }
        this.position = position;
    }

    /**
     * @return Returns whether the offset is enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @param enabled The enabled state to set
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


}
