package app.table;

import java.util.EventObject;

/** A selection change of a GraphModel; the subject is the node, edge or bend concerned. */
public class SelectionEvent extends EventObject {
   private final Object subject;

   public SelectionEvent(GraphModel graph, Object subject) {
      super(graph);
      this.subject = subject;
   }

   public Object getSubject() { return subject; }
}
