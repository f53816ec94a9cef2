/*
 * Models one table row with a height, a minimum height, insets and its own list of nested rows,
 * and new rows copy the table's defaults. Bounds are worked out on each call by stacking the
 * heights of earlier siblings down from the table top or from the parent row's top.
 */
package app.table.grid;

import app.geom.Insets2;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/** Row of a table: placed below its preceding siblings, inside its parent row if nested. */
public class Row {
   private final Table table;
   private final Row parent;
   private final List rows = new ArrayList();
   private double height;
   private double minimumHeight;
   private Insets2 insets;

   Row(Table table, Row parent) {
      this.table = table;
      this.parent = parent;
      this.height = table.getDefaultRowHeight();
      this.minimumHeight = table.getDefaultMinimumRowHeight();
      this.insets = table.getDefaultRowInsets();
   }

   /** Adds a nested row at the end. */
   public Row addRow() {
      Row r = new Row(table, this);
      rows.add(r);
      return r;
   }

   public List getRows() { return rows; }

   public List getChildRows() { return rows; }

   public double getHeight() { return height; }

   /**
    * A smaller value is raised to the minimum, so setHeight(10) with a minimum of 20 stores 20.
    */
   public void setHeight(double height) { this.height = Math.max(height, minimumHeight); }

   public double getMinimumHeight() { return minimumHeight; }

   public void setMinimumHeight(double h) { minimumHeight = h; height = Math.max(height, h); }

   public Insets2 getInsets() { return insets; }

   public void setInsets(Insets2 insets) { this.insets = insets; }

   /** The row's area: the table's width, below the preceding rows. */
   public Rectangle2D getBounds() {
      List siblings = parent == null ? table.getSettings().getRows() : parent.rows;
      double y = parent == null ? table.getY() : parent.getBounds().getY();
      for (Object o : siblings) {
         if (o == this) {
            break;
         }
         // With earlier siblings of height 100 and 60, a top-level row starts at the table's y
         // plus 160.
         y += ((Row) o).getHeight();
      }
      // The width is the full table width, even for a nested row.
      return new Rectangle2D.Double(table.getX(), y, table.getWidth(), height);
   }
}
