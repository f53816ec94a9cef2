/*
 * Wraps an EdgeEndpoints and forwards every PortData call to it unchanged, so endpoints,
 * attributes and data reads and writes all go to that object.
 */
package app.graphtree;

import app.graph.Node2;

final class DelegatingContext
  implements PortData
{
  private final EdgeEndpoints context;

  DelegatingContext(EdgeEndpoints context)
  {
    this.context = context;
  }

  public Node2 getTarget() {
    return this.context.getTarget();
  }

  public Node2 getSource() {
    return this.context.getSource();
  }

  public Object getAttribute(String key) {
    return this.context.getAttribute(key);
  }

  public Object getData(String key) {
    return this.context.getData(key);
  }

  public Object setData(String key, Object object) {
    return this.context.setData(key, object);
  }
}
