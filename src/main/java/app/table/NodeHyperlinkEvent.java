/*
 * A Swing hyperlink event that also carries the LabelModel it concerns; coerce simply passes its
 * argument on to GraphSource.coerce.
 */
package app.table;

import java.net.URL;

import javax.swing.event.HyperlinkEvent;
import javax.swing.text.Element;

public class NodeHyperlinkEvent extends HyperlinkEvent {
   private final LabelModel target;

   public NodeHyperlinkEvent(Object source, EventType type, URL url, String description, Element element, LabelModel target) {
      super(source, type, url, description, element);
      this.target = target;
   }

   public LabelModel getTarget() {
      return this.target;
   }

   public static GraphSource coerce(Object value) {
      return GraphSource.coerce(value);
   }
}
