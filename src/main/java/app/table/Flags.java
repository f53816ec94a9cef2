package app.table;

/** Control flag read statically by callers; false unless a caller sets it. */
final class Flags {
   static boolean alternate;

   private Flags() {}
}
