package app.table;

import java.awt.RenderingHints;

/** Rendering-hint keys and values read by the node and edge painters. */
public final class RenderHints {
   private RenderHints() {}

   private static final class Key extends RenderingHints.Key {
      private final Class type;

      Key(int id, Class type) {
         super(id);
         this.type = type;
      }

      public boolean isCompatibleValue(Object value) {
         return value == null || type.isInstance(value);
      }
   }

   /** Painting quality; NONE asks for the plainest painting. */
   public static final RenderingHints.Key KEY_QUALITY = new Key(1, Object.class);
   /** The current zoom as a Double. */
   public static final RenderingHints.Key KEY_SCALE = new Key(2, Double.class);
   /** Whether text is painted: VALUE_ON or VALUE_OFF. */
   public static final RenderingHints.Key KEY_TEXT = new Key(3, Object.class);
   public static final Object NONE = "none";
   public static final Object VALUE_ON = "on";
   public static final Object VALUE_OFF = "off";
}
