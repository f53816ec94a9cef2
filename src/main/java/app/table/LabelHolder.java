/*
 * Immutable holder whose toString returns the stored text unchanged, null included.
 */
package app.table;

final class LabelHolder {
  private final String text;
  
  LabelHolder(String text) {
    this.text = text;
  }
  
  public String toString() {
    return text;
  }
}
