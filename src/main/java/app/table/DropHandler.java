/*
 * Drop-side transfer handler for a ViewDropTarget: acceptDrag always refuses, while canDrop and
 * acceptDrop both test the event against ViewDropTarget's drop flavors. Accepted data is handed to
 * the owner's importTransferable, and its result is returned.
 */
package app.table;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

final class DropHandler extends TransferHandlerBase {

   private final ViewDropTarget owner;

   private DropHandler(ViewDropTarget owner) {
      this.owner = owner;
   }

   public boolean acceptDrag(DropTargetDragEvent dtde) {
      return false;
   }

   public boolean canDrop(DropTargetDragEvent event) {
      return ViewDropTarget.accepts(event, ViewDropTarget.dropFlavors());
   }

   public boolean acceptDrop(DropTargetDropEvent event) {
      return ViewDropTarget.accepts(event, ViewDropTarget.dropFlavors());
   }

   protected Object importData(Transferable data) {
      return owner.importTransferable(data);
   }

   /**
    * The token is ignored; it only opens a path to the private constructor.
    */
   DropHandler(ViewDropTarget owner, DropHandlerAccess accessToken) {
      this(owner);
   }
}
