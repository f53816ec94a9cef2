/*
 * Callback receiving the Throwable that a task recorded, as CompletionTask does when it finishes.
 */
package app.table;

public interface ErrorListener {
  public void onError(Throwable error);
}
