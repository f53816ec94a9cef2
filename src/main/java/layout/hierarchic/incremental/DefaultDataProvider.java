package layout.hierarchic.incremental;

import app.graph.DataConsumer;
import app.graph.DataProvider;

/**
 * Stores and returns the data object of {@link Segment}s; all other values are ignored.
 */
final class DefaultDataProvider implements DataConsumer, DataProvider
{

  /**
   * Items must be Segment, or the cast throws ClassCastException.
   */
  public Object get(Object item)
  {
    return ((QueueItem) item).data;
  }

  /**
   * Primitive values are never stored, so these getters always return false or 0.
   */
  public boolean getBool(Object item)
  {
    return false;
  }

  public double getDouble(Object item)
  {
    return 0d;
  }

  public int getInt(Object item)
  {
    return 0;
  }

  public void set(Object item, Object value)
  {
    ((QueueItem) item).data = value;
  }

  public void setBool(Object item, boolean value)
  {
    // ignored
  }

  public void setDouble(Object item, double value)
  {
    // ignored
  }

  public void setInt(Object item, int value)
  {
    // ignored
  }

}
