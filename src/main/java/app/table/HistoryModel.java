/*
 * Undo/redo history contract. supportsEdit tells whether an action can be recorded, addEdit
 * records it, canUndo and canRedo guard undo and redo, and change listeners can be registered and
 * removed.
 */
package app.table;

import javax.swing.event.ChangeListener;

public interface HistoryModel {
  public boolean supportsEdit(EditAction action);
  
  public void addEdit(EditAction action);
  
  public boolean canUndo();
  public void undo();
  
  public boolean canRedo();
  public void redo();
  
  public void addChangeListener(ChangeListener l);
  public void removeChangeListener(ChangeListener l);
}
