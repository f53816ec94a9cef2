/*
 * Maps a node key to the value stored in its bounds object. get and set act only when the key is a
 * Node2 whose graph is a GraphModel and whose bounds implement PropertyHolder. Otherwise get
 * returns null and set does nothing. The typed getters always return 0 or false, and the typed
 * setters discard their values for every key.
 */
package app.table;

/**
 * User data accessor implementation.
 */
class NodePropertyAccessor implements app.graph.EdgeListMap {
  
  public int getInt(Object key) {
    return 0;
  }
  
  public double getDouble(Object key) {
    return 0;
  }
  
  public boolean getBool(Object key) {
    return false;
  }
  
  public void setDouble(Object key, double value) {}
  
  public void setInt(Object key, int value) {}
  
  public void setBool(Object key, boolean value) {}
  
  public Object get(Object key) {
    Object result = null;
    if (key instanceof app.graph.Node2) {
      app.graph.Graph g = ((app.graph.Node2) key).getGraph();
      if (g instanceof GraphModel) {
        NodeBounds b = ((GraphModel) g).boundsOf((app.graph.Node2) key);
        if (b instanceof PropertyHolder) {
          result = ((PropertyHolder) b).getValue();
        }
      }
    }
    return result;
  }

  public void set(Object key, Object value) {
    if (key instanceof app.graph.Node2) {
      app.graph.Graph g = ((app.graph.Node2) key).getGraph();
      if (g instanceof GraphModel) {
        NodeBounds b = ((GraphModel) g).boundsOf((app.graph.Node2) key);
        if (b instanceof PropertyHolder) {
          ((PropertyHolder) b).setValue(value);
        }
      }
    }
  }
}
