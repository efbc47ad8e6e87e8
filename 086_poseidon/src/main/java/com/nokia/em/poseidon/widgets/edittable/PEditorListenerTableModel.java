package com.nokia.em.poseidon.widgets.edittable;

/**
 * Model to be used when document listener is added to text editor
 *
 */
public interface PEditorListenerTableModel extends PEditTableModel
{
  // ======================================
  // PUBLIC INTERFACE
  // ======================================
  
  public void editorUpdated(Object value, int row, int col);

  public void editorStopped(Object value, int row, int col);
}
