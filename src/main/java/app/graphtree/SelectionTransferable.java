/*
 * Carries an array of tree paths through Swing data transfer. It supports exactly one flavor: a
 * JVM-local object reference whose class is TreePath[]. The flavor is built once in the static
 * block. If building it throws ClassNotFoundException, the stack trace is printed and
 * treePathFlavor stays null. getTransferData returns the array it was given, not a copy.
 */
package app.graphtree;

import app.table.BitMixer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.tree.TreePath;

class SelectionTransferable
  implements Transferable
{
  private TreePath[] paths;
  static DataFlavor treePathFlavor;

  SelectionTransferable(TreePath[] paths)
  {
    this.paths = paths;
  }

  public DataFlavor[] getTransferDataFlavors() {
    return new DataFlavor[] { treePathFlavor };
  }

  public boolean isDataFlavorSupported(DataFlavor flavor) {
    return treePathFlavor.equals(flavor);
  }

  public Object getTransferData(DataFlavor flavor)
    throws UnsupportedFlavorException, IOException
  {
    if (!treePathFlavor.equals(flavor))
      throw new UnsupportedFlavorException(flavor);
    return this.paths;
  }

  static
  {
    long l = BitMixer.range(6765226414786543924L, 2259933318265377234L, null).advance(82073203424218L) ^ 0x5EBF485ECB94L;
    try
    {
      treePathFlavor = new DataFlavor("" + "application/x-java-jvm-local-objectref" + "; " + "class=\"" + new TreePath[0].getClass().getName() + "\"");
    }
    catch (ClassNotFoundException e)
    {
      e.printStackTrace();
    }
  }
}
