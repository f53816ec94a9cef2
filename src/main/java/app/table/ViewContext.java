package app.table;

/** View context of a GraphComponent. */
public class ViewContext {
}
