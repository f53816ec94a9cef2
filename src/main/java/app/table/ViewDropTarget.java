package app.table;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.io.IOException;
import java.util.Arrays;

/** Drop target of a view: takes dropped text and adds it as a labelled node. */
class ViewDropTarget {
   private final GraphModel graph;

   ViewDropTarget(GraphModel graph) {
      this.graph = graph;
   }

   static DataFlavor[] dropFlavors() {
      return new DataFlavor[] {DataFlavor.stringFlavor};
   }

   static boolean accepts(DropTargetDragEvent event, DataFlavor[] flavors) {
      return Arrays.stream(flavors).anyMatch(event::isDataFlavorSupported);
   }

   static boolean accepts(DropTargetDropEvent event, DataFlavor[] flavors) {
      return Arrays.stream(flavors).anyMatch(event::isDataFlavorSupported);
   }

   /** The node made for the dropped text, null if the data is not text. */
   Object importTransferable(Transferable data) {
      try {
         String text = (String) data.getTransferData(DataFlavor.stringFlavor);
         app.graph.Node2 node = graph.createNode();
         graph.setLabelText(node, text);
         return node;
      } catch (UnsupportedFlavorException | IOException e) {
         return null;
      }
   }
}
