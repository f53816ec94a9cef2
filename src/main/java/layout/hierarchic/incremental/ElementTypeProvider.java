/*
 * Maps every element to a fixed ElementKind constant; no method looks at its argument. Node and
 * edge start kinds share START, and end kinds share END.
 */
package layout.hierarchic.incremental;

import app.graph.Edge;

class ElementTypeProvider implements KindProvider
{
  private final LayoutConfig layouter;

  ElementTypeProvider(LayoutConfig layouter)
  {
    this.layouter = layouter;
  }

  public Object getStartKind(Object node)
  {
    return ElementKind.START;
  }

  public Object getEndKind(Object node)
  {
    return ElementKind.END;
  }

  public Object getNodeStartKind(Edge edge)
  {
    return ElementKind.START;
  }

  public Object getNodeEndKind(Edge edge)
  {
    return ElementKind.END;
  }

  public Object getPortKind(Object node)
  {
    return ElementKind.PORT;
  }

  public Object getLabelKind(Object node)
  {
    return ElementKind.LABEL;
  }

  public Object getBendKind(Object edge)
  {
    return ElementKind.BEND;
  }

  public Object getSegmentKind(Object edge)
  {
    return ElementKind.SEGMENT;
  }
}
