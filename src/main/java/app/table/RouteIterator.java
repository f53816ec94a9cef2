package app.table;

/** Cursor over bends: test ok()/hasNext(), step next()/advance(), read bend()/current(). */
public interface RouteIterator {
   boolean ok();

   void next();

   Bend bend();

   default boolean hasNext() { return ok(); }

   default void advance() { next(); }

   default Bend current() { return bend(); }

   /** Cursor over a snapshot of the given bends. */
   static RouteIterator of(final Object[] bends) {
      return new RouteIterator() {
         private int pos;

         public boolean ok() { return pos < bends.length; }

         public void next() { pos++; }

         public Bend bend() { return (Bend) bends[pos]; }
      };
   }
}
