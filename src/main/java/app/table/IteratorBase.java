package app.table;

/**
 * Step of a task list: one step, true once the task is finished. Implementers define one of the
 * three names; the other two lead to it.
 */
interface IteratorBase {
   default boolean advance() { return hasMore(); }

   default boolean hasMore() { return hasRemaining(); }

   default boolean hasRemaining() { return advance(); }
}
