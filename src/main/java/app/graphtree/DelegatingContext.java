package app.graphtree;

import app.graph.Node2;

/**
 * PortData view of a PortContext; every call is forwarded unchanged to the wrapped context.
 */
final class DelegatingContext
  implements PortData
{
  private final EdgeEndpoints context;

  DelegatingContext(EdgeEndpoints paramPortContext)
  {
    this.context = paramPortContext;
  }

  public Node2 getTarget() {
    return this.context.getTarget();
  }

  public Node2 getSource() {
    return this.context.getSource();
  }

  public Object getAttribute(String paramString) {
    return this.context.getAttribute(paramString);
  }

  public Object getData(String paramString) {
    return this.context.getData(paramString);
  }

  public Object setData(String paramString, Object paramObject) {
    return this.context.setData(paramString, paramObject);
  }
}
