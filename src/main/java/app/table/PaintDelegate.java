/*
 * Forwards PaintHost calls for the viewport, edge painting and node painting unchanged to its
 * Renderer; outside code builds it through the AccessToken constructor, whose token is ignored.
 */
package app.table;

import java.awt.Graphics2D;

final class PaintDelegate implements PaintHost {

   private final Renderer owner;

   private PaintDelegate(Renderer owner) {
      this.owner = owner;
   }

   public Viewport getViewport() {
      return owner.viewport();
   }

   public void paintItem(Graphics2D g2, EdgeInfo edge) {
      owner.paintItem(g2, edge);
   }

   public void paintNode(Graphics2D g2, NodeBounds node) {
      owner.paintNode(g2, node);
   }

   PaintDelegate(Renderer owner, AccessToken paintAccess) {
      this(owner);
   }
}
