package layout;

/**
 * Holds three boolean attributes, visible, enabled and selected.<br>
 * By default visible is false, enabled is true and selected is false.
 * The values for each flag can be set individually.
 */
public class BoolFlags {
	/**
	 * These are plain fields without change notification; the setters only store the value.
	 */
	private boolean visible;
	private boolean enabled;
	private boolean selected;

	/**
	 * Creates a new instance of <code>BoolFlags</code> initialized to
	 * visible = false, enabled = true and
	 * selected = false.
	 */
	public BoolFlags() {
		this.visible = false;
		this.enabled = true;
		this.selected = false;
	}

	/**
	 * Creates a new instance of <code>BoolFlags</code> with flags copied
	 * from the specified <code>BoolFlags</code> instance.
	 * @param flags the <code>BoolFlags</code> instance to copy
	 */
	public BoolFlags(final BoolFlags flags) {
		// This takes a snapshot, so later changes to either instance do not affect the other. A
		// null argument throws a NullPointerException.
		this.visible = flags.isVisible();
		this.enabled = flags.isEnabled();
		this.selected = flags.isSelected();
	}

	/**
	 * Answers the value of the enabled flag.<br>
	 * @return Returns the enabled.
	 */
	public boolean isEnabled() {
		return this.enabled;
	}

	/**
	 * Sets the value of the enabled flag.<br>
	 * @param enabled The enabled to set.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Answers the value of the visible flag.<br>
	 * @return Returns the visible.
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * Sets the value of the visible flag.<br>
	 * @param visible The visible to set.
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * Answers the value of the selected flag.<br>
	 * @return Returns the selected.
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * Sets the value of the selected flag.<br>
	 * @param selected The selected to set.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
