package layout.hierarchic.incremental;

/**
 * A simple interface for storing integer elements.
 */
public interface IntStack
{

  /**
   * Adds <code>i</code>.
   *
   * @param	i	the int to add
   */
  public void push(int i);

  /**
   * Number of stored elements.
   */
  public int size();


  public boolean isEmpty();
}
