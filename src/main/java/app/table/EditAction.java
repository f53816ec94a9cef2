package app.table;

/** Undoable edit kept by a HistoryModel. */
public interface EditAction {
}
