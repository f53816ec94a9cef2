package app.table.grid;

import app.geom.Insets2;
import app.table.BaseNode;
import app.table.NodeBounds;
import b.f.a.TableSettings;

/**
 * Table node realizer: a node divided into columns (left to right) and rows (top to bottom), with
 * the defaults new columns and rows get.
 */
public class Table extends BaseNode {
   private final TableSettings settings = new TableSettings();
   private double defaultColumnWidth = 100;
   private double defaultMinimumColumnWidth = 20;
   private double defaultRowHeight = 100;
   private double defaultMinimumRowHeight = 20;
   private Insets2 defaultColumnInsets = new Insets2(0, 0, 0, 0);
   private Insets2 defaultRowInsets = new Insets2(0, 0, 0, 0);
   private boolean autoResize = true;

   public Table() {}

   public Table(NodeBounds source) {
      super(source);
   }

   public NodeBounds copy(NodeBounds source) {
      return new Table(source);
   }

   /** Adds a top-level column at the right end. */
   public Column addColumn() {
      Column c = new Column(this, null);
      settings.getColumns().add(c);
      return c;
   }

   /** Adds a top-level row at the bottom. */
   public Row addRow() {
      Row r = new Row(this, null);
      settings.getRows().add(r);
      return r;
   }

   public TableSettings getSettings() { return settings; }

   public TableSettings getTable() { return settings; }

   public double getDefaultColumnWidth() { return defaultColumnWidth; }

   public void setDefaultColumnWidth(double w) { defaultColumnWidth = w; }

   public double getDefaultMinimumColumnWidth() { return defaultMinimumColumnWidth; }

   public void setDefaultMinimumColumnWidth(double w) { defaultMinimumColumnWidth = w; }

   public double getDefaultRowHeight() { return defaultRowHeight; }

   public void setDefaultRowHeight(double h) { defaultRowHeight = h; }

   public double getDefaultMinimumRowHeight() { return defaultMinimumRowHeight; }

   public void setDefaultMinimumRowHeight(double h) { defaultMinimumRowHeight = h; }

   public Insets2 getDefaultColumnInsets() { return defaultColumnInsets; }

   public void setDefaultColumnInsets(Insets2 insets) { defaultColumnInsets = insets; }

   public Insets2 getDefaultRowInsets() { return defaultRowInsets; }

   public void setDefaultRowInsets(Insets2 insets) { defaultRowInsets = insets; }

   /** Whether the node grows with its columns and rows. */
   public boolean isAutoResize() { return autoResize; }

   public void setAutoResize(boolean autoResize) { this.autoResize = autoResize; }
}
