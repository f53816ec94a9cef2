package app.table.grid;

import app.geom.Insets2;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/** Column of a table: placed after its preceding siblings, inside its parent column if nested. */
public class Column {
   private final Table table;
   private final Column parent;
   private final List columns = new ArrayList();
   private double width;
   private double minimumWidth;
   private Insets2 insets;

   Column(Table table, Column parent) {
      this.table = table;
      this.parent = parent;
      this.width = table.getDefaultColumnWidth();
      this.minimumWidth = table.getDefaultMinimumColumnWidth();
      this.insets = table.getDefaultColumnInsets();
   }

   /** Adds a nested column at the end. */
   public Column addColumn() {
      Column c = new Column(table, this);
      columns.add(c);
      return c;
   }

   public List getColumns() { return columns; }

   public List getChildColumns() { return columns; }

   public double getWidth() { return width; }

   public void setWidth(double width) { this.width = Math.max(width, minimumWidth); }

   public double getMinimumWidth() { return minimumWidth; }

   public void setMinimumWidth(double w) { minimumWidth = w; width = Math.max(width, w); }

   public Insets2 getInsets() { return insets; }

   public void setInsets(Insets2 insets) { this.insets = insets; }

   /** The column's area: the table's height, from the end of the preceding columns. */
   public Rectangle2D getBounds() {
      List siblings = parent == null ? table.getSettings().getColumns() : parent.columns;
      double x = parent == null ? table.getX() : parent.getBounds().getX();
      for (Object o : siblings) {
         if (o == this) {
            break;
         }
         x += ((Column) o).getWidth();
      }
      return new Rectangle2D.Double(x, table.getY(), width, table.getHeight());
   }
}
