package app.table;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

/** Drop handler: decides on drags and drops and imports the dropped data. */
abstract class TransferHandlerBase {
   public abstract boolean acceptDrag(DropTargetDragEvent event);

   public abstract boolean canDrop(DropTargetDragEvent event);

   public abstract boolean acceptDrop(DropTargetDropEvent event);

   protected abstract Object importData(Transferable data);
}
