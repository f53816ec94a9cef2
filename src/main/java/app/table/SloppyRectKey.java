/*
 * A rendering hint key that accepts only null or SloppyValue values and describes itself with a
 * fixed text.
 */
package app.table;

import java.awt.RenderingHints;

final class SloppyRectKey extends RenderingHints.Key {
   private static final long HASH_SEED = BitMixer.range(4779802365268075122L, 373498617562334000L, null).advance(194934439857892L);

   SloppyRectKey() {
      super(0);
   }

   public boolean isCompatibleValue(Object value) {
      return value == null || value instanceof SloppyValue;
   }

   public String toString() {
      long seed = HASH_SEED ^ 0x51810259dafdL;
      return "Sloppy rect painting enable key";
   }
}
