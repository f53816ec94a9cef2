package app.table;

import app.geom.OrientedBox;

/** Label base: a text with a measured size and a box in world coordinates. */
public abstract class LabelModel {
   String text = "";
   double width;
   double height;

   public String getText() { return text; }

   /** The label's box in world coordinates. */
   public abstract OrientedBox getBox();
}
