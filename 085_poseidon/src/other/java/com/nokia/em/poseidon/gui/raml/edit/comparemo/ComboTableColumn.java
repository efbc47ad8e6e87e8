/*
 * Holds a combo-box based TableCellEditor in a field of its own, apart from the inherited
 * cellEditor, so a column can carry an editor for its header. copyFrom clones the layout and
 * rendering settings of an existing column onto this one. The two create methods build a
 * DefaultCellEditor around a JComboBox, store it in that field and return it; CompareTableHeader
 * later fetches it through getEditor when a header cell is clicked.
 */
package com.nokia.em.poseidon.gui.raml.edit.comparemo;

import com.nokia.em.poseidon.gui.raml.edit.RamlNode;

import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

/** 

 *  Custom instance of TableColumn. For tables which have a combo box header.

 */


public class ComboTableColumn extends TableColumn 

{

  //------------------------------------------------------------------------

  // ATTRIBUTES 

  //------------------------------------------------------------------------

  private TableCellEditor editor;



  //------------------------------------------------------------------------
  // METHODS 
  //------------------------------------------------------------------------

  


  /**

   * Copies the TableColumn properties of the given TableColumn onto the 

   * ComboTableColumn. 

   * @param p_column the column to copy from

   */

  public void copyFrom (TableColumn p_column)

  {

    // Writes the inherited protected fields directly, so no property-change events fire for them;
    // the editor field of this class is not copied.
    this.modelIndex = p_column.getModelIndex();

    this.identifier = p_column.getIdentifier();

    this.width = p_column.getWidth();

    this.minWidth = p_column.getMinWidth();

    // The setter clamps the value between minWidth (already copied) and this column's current
    // maxWidth, because maxWidth is only copied on the next step.
    this.setPreferredWidth (p_column.getPreferredWidth());

    this.maxWidth = p_column.getMaxWidth();

    this.headerRenderer = p_column.getHeaderRenderer();

    this.headerValue = p_column.getHeaderValue();

    this.cellRenderer = p_column.getCellRenderer();

    this.cellEditor = p_column.getCellEditor();

    this.isResizable = p_column.getResizable();

  }


  protected TableCellEditor createDefaultEditor()

  {
    // The combo starts with no items; CompareTableHeader.populateComboBox fills it each time
    // header editing begins.
    editor = new DefaultCellEditor(new JComboBox());
    return editor;

  }

  protected TableCellEditor createComboEditor(final List<RamlNode> sources)
  {
    JComboBox combo = new JComboBox();

    // Adds one entry per source name, in list order; duplicate names appear twice.
    for (Iterator iter = sources.iterator(); iter.hasNext();)
    {
      RamlNode source = (RamlNode)iter.next();
      combo.addItem (source.getName());
    }
    
    editor = new DefaultCellEditor(combo);
    return editor;
  }

  
  public void setEditor(TableCellEditor editor) 

  {

    this.editor = editor;

  }



  public TableCellEditor getEditor() 

  {

    return editor;

  }



}
