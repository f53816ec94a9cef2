package b.f.a;

import app.geom.Insets2;
import java.util.ArrayList;
import java.util.List;

/** The column and row structure (lists of app.table.grid.Column and Row) of a table node, and the insets around it. */
public class TableSettings {
   private final List columns = new ArrayList();
   private final List rows = new ArrayList();
   private Insets2 insets = new Insets2(0, 0, 0, 0);

   public List getColumns() { return columns; }

   public List getRows() { return rows; }

   public Insets2 getInsets() { return insets; }

   public void setInsets(Insets2 insets) { this.insets = insets; }
}
