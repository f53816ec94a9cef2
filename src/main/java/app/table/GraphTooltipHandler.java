/*
 * Sets the component's tooltip from the element under the mouse. A hit query masked by the enabled
 * element kinds is reduced to at most one hit per kind and passed to postProcess. mouseMoved then
 * takes the first remaining hit whose kind is enabled and whose tip is non-empty. The enable flags
 * drive both the query mask in hitFlags and the tip selection, so disabling a kind removes it from
 * both steps.
 */
package app.table;

import java.util.Collection;

/**
 * An input handler to obtain a tooltip for an element hit by the specified
 * mouse coordinates (in world coordinates).
 */
public class GraphTooltipHandler extends BaseMouseHandler {
  /**
   * Defaults: node and edge tips on, label, port and group tips off.
   */
  private boolean nodeTipEnabled = true;
  private boolean labelTipEnabled = false;
  private boolean edgeTipEnabled = true;
  private boolean portTipEnabled = false;
  private boolean groupTipEnabled = false;
  
  protected HitCollection collectHits(double x, double y) {
    HitCollection hits = component.find(x, y, hitFlags(), false);
    // Slots 2 to 6 each mark one element kind as already taken; slots 0 and 1 are never used.
    boolean[] found = new boolean[7];
    
    HitCollection result = new HitCollection();
    // Only the first hit of each kind is kept, and kept hits stay in hit order. Example: hits
    // [edgeA, node1, edgeB] give [edgeA, node1].
    for (app.graph.NodeIterator it = hits.iterator(); it.hasNext(); it.advance()) {
      Object item = it.current();
      if (!found[4] && (item instanceof app.graph.Node2)) {
        result.add((app.graph.Node2) item);
        found[4] = true;
      } else if (!found[3] && (item instanceof app.graph.Edge)) {
        result.add((app.graph.Edge) item);
        found[3] = true;
      } else if (!found[5] && (item instanceof LabelItem)) {
        result.add((LabelItem) item);
        found[5] = true;
      } else if (!found[2] && (item instanceof PortItem)) {
        result.add((PortItem) item);
        found[2] = true;
      } else if (!found[6] && (item instanceof EndpointFactory)) {
        result.add((EndpointFactory) item);
        found[6] = true;
      }
    }
    postProcess(result);
    return result;
  }
  
  public void mouseMoved(double x, double y) {
    HitCollection hits = collectHits(x, y);
    
    // Stays null when no enabled hit yields a tip, so the tooltip text is then set to null. The
    // loop stops at the first non-null tip, which makes earlier hits win over later ones.
    String tip = null;
    for (app.graph.NodeIterator it = hits.iterator(); it.hasNext(); it.advance()) {
      Object item = it.current();
      
      if (isNodeTipEnabled() && item instanceof app.graph.Node2) {
        tip = getNodeTip((app.graph.Node2) item);
      } else if (isEdgeTipEnabled() && item instanceof app.graph.Edge) {
        tip = getEdgeTip((app.graph.Edge) item);
      } else if (isLabelTipEnabled() && item instanceof LabelItem) {
        tip = getLabelTip((LabelItem) item);
      } else if (isPortTipEnabled() && item instanceof PortItem) {
        tip = getPortTip((PortItem) item);
      } else if (isGroupTipEnabled() && item instanceof EndpointFactory) {
        tip = getGroupTip((EndpointFactory) item);
      }
      if (tip != null) {break;}
    }
    component.setToolTipText(tip);
  }
  
  protected String getNodeTip(app.graph.Node2 node) {
    // Uses the tip of the first bounds entry; a node with no bounds entries has no tip.
    NodeBounds b = getView().boundsOf(node);
    if (b.size() > 0) {
      return nullIfEmpty(b.get(0).getTip());
    }
    return null;
  }

  protected String getEdgeTip(app.graph.Edge edge) {
    // Like nodes, only the first edge info entry supplies the tip.
    EdgeInfo e = getView().edgeInfoOf(edge);
    if (e.size() > 0) {
      return nullIfEmpty(e.get(0).getTip());
    }
    return null;
  }
  
  protected String getLabelTip(LabelItem label) {
    return nullIfEmpty(label.getTip());
  }

  protected String getPortTip(PortItem port) {
    return nullIfEmpty(port.getTip());
  }
  
  protected String getGroupTip(EndpointFactory group) {
    // Takes the first item found for the group, which must be a LabelItem for the cast to succeed.
    // An empty collection yields no tip.
    Collection c = ItemLookup.itemsOf(group);
    if (c.size() > 0) {
      LabelItem l = (LabelItem) c.iterator().next();
      return (l != null ? (nullIfEmpty(l.getTip())) : null);
    }
    return null;
  }
  
  /**
   * Maps "" to null and leaves null and non-empty strings unchanged, so an empty tip counts as
   * missing and the search moves on.
   */
  private static String nullIfEmpty(String s) {
    return ((s != null && s.length() < 1) ? null : s);
  }
  
  public boolean isPortTipEnabled() {
    return portTipEnabled;
  }
  
  public void setPortTipEnabled(boolean newValue) {
    portTipEnabled = newValue;
  }
  
  public boolean isEdgeTipEnabled() {
    return edgeTipEnabled;
  }
  
  public void setEdgeTipEnabled(boolean newValue) {
    edgeTipEnabled = newValue;
  }

  public boolean isLabelTipEnabled() {
    return labelTipEnabled;
  }

  public void setLabelTipEnabled(boolean newValue) {
    labelTipEnabled = newValue;
  }
  public boolean isNodeTipEnabled() {
    return nodeTipEnabled;
  }

  public void setNodeTipEnabled(boolean newValue) {
    nodeTipEnabled = newValue;
  }

  public boolean isGroupTipEnabled() {
    return groupTipEnabled;
  }

  public void setGroupTipEnabled(boolean newValue) {
    groupTipEnabled = newValue;
  }
  
  /**
   * Mask bits: node 1, edge 2, label 0x10, port 0x20, group 0x40. With the defaults only node and
   * edge are on, giving 1 | 2 = 3.
   */
  private int hitFlags() {
    int flags = 0;
    if (isNodeTipEnabled()) {
      flags |= 1;
    }
    if (isLabelTipEnabled()) {
      flags |= 0x10;
    }
    if (isEdgeTipEnabled()) {
      flags |= 2;
    }    
    if (isPortTipEnabled()) {
      flags |= 0x20;
    }    
    if (isGroupTipEnabled()) {
      flags |= 0x40;
    }
    return flags;
  }
}
