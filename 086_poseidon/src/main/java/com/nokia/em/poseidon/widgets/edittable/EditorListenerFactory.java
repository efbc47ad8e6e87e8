/*
 * Hooks one shared document listener onto a table cell's text editor. The table, row and column
 * are kept in static fields that the listener reads on every change, so only one editing cell is
 * tracked at a time. createEditorListener must run before removeEditorListener, because removal
 * reads the stored table and reports editorStopped with a null value for the stored cell.
 */
package com.nokia.em.poseidon.widgets.edittable;

import javax.swing.JTable;
import javax.swing.text.JTextComponent;

public class EditorListenerFactory 
{
  private EditorListenerFactory()
  {
    // do nothing to prevent outside class from instantiating
  }
  
  public static void createEditorListener(Object textComponent, JTable table, int row, int col)
  {
    EditorListenerFactory.table = table;
    EditorListenerFactory.row = row;
    EditorListenerFactory.col = col;
    
    // While PEditTableUI.installCount is zero, a non-text component returns here and otherwise the
    // listener is attached; when the count is non-zero, no listener is attached.
    if(PEditTableUI.installCount == 0)
    {
    if(!(textComponent instanceof JTextComponent))   return;
    
    ((JTextComponent)textComponent).getDocument().addDocumentListener(documentListener);
    }

    // select all text in text field editor
    ((JTextComponent)textComponent).selectAll();

    // send status back to table model
    ((PEditorListenerTableModel)table.getModel()).editorUpdated(((JTextComponent)textComponent).getText(), row, col);
  }
  
  public static void removeEditorListener(Object textComponent)
  {
     if(PEditTableUI.installCount == 0)
     {
     if(textComponent == null)  return;
     if(!(textComponent instanceof JTextComponent)) return;
     }
    ((JTextComponent)textComponent).getDocument().removeDocumentListener(documentListener);
    
    ((PEditorListenerTableModel)table.getModel()).editorStopped(null, row, col);
  }
  
  static JTable getTable() {
    return table;
  }
  static int getRow() {
    return row;
  }
  static int getColumn() {
    return col;
  }

  private static JTable table;
  private static int row;
  private static int col;
  private static EditorListenerFactory instance = new EditorListenerFactory(); 
  /**
   * Created once when the class loads and shared by every editor that createEditorListener hooks.
   */
  private static EditorListenerFactory$MyDocumentListener documentListener = new EditorListenerFactory$MyDocumentListener(instance, null);
}
