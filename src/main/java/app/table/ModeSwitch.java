/*
 * Toggle whose disable always deactivates the target, while enable activates it only if the switch
 * was built enabled.
 */
package app.table;

final class ModeSwitch implements Toggle {

   private final ToggleTarget target;
   private final boolean enabled;

   ModeSwitch(ToggleTarget target, boolean enabled) {
      this.target = target;
      this.enabled = enabled;
   }

   public void disable() {
      target.setActive(false);
   }

   public void enable() {
      target.setActive(enabled);
   }
}
