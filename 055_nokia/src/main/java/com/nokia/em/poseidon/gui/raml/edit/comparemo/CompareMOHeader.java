package com.nokia.em.poseidon.gui.raml.edit.comparemo;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.gui.raml.edit.RAMLEditPanel;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

/**
 * CompareMOHeader will be initialized with CompareMO objects 
 */
public class CompareMOHeader extends JTableHeader implements CellEditorListener {

   /**
    * Non-null only while a header cell is being edited; isEditing() and stopCellEditing in the
    * table rely on this.
    */
   private TableCellEditor myCellEditor;
   private JComponent myEditorComponent;

   /**
    * Set to -1 by removeEditor once editing ends, so it is only a valid column while myCellEditor
    * is non-null.
    */
   private int myEditingColumnIndex;
   private CompareMOTableModel myTableModel;
   private List<RAMLNode> myComparableMOs;

   protected static final ResourceBundle theRB = I18n.getI18n().getBundle(RAMLEditPanel.class);

   /**
    * The old header's state is copied field by field so the table keeps its columns, renderer and
    * border. The table model must be a CompareMOTableModel or the cast below fails.
    */
   public CompareMOHeader(JTableHeader oldHeader, List<RAMLNode> comparableMOs) {
      table = oldHeader.getTable();
      columnModel = oldHeader.getColumnModel();
      // Column reordering is turned off because removeItemFromOtherColumn reads the compared nodes
      // from fixed positions 1 and 3.
      reorderingAllowed = false;  // hide drag and drop ability
      resizingAllowed = oldHeader.getResizingAllowed();
      updateTableInRealTime = oldHeader.getUpdateTableInRealTime();
      resizingColumn = oldHeader.getResizingColumn();
      draggedColumn = oldHeader.getDraggedColumn();
      draggedDistance = oldHeader.getDraggedDistance();
      setDefaultRenderer(oldHeader.getDefaultRenderer());
      myTableModel = (CompareMOTableModel)table.getModel();
      myComparableMOs = comparableMOs;
      setBorder(oldHeader.getBorder());
   }

   @Override
   public void updateUI() {
      // Installs the header UI each time the look and feel changes, so the header never falls back
      // to the default UI.
      setUI(new CompareMOHeaderUI());
      resizeAndRepaint();
      invalidate();
   }

   /** 
    *  Invoked when editing is finished. The editor object is not properly removed
    *  from a table without this method being called.
    */
   public void editingStopped(ChangeEvent e) {
      TableCellEditor editor = getCellEditor();
      if (editor != null) {
         Object newValue = editor.getCellEditorValue();
         // The editor value and the current header value are both expected to be
         // NodeWrapper, or these casts throw.
         RAMLNode newNode = ((NodeWrapper) newValue).getNode();
         int columnIndex = getEditingColumnIndex();
         Object oldValue = columnModel.getColumn(columnIndex).getHeaderValue();
         RAMLNode oldNode = ((NodeWrapper) oldValue).getNode();
         // if user selects previously selected node the change will be ignored;
         // also if user modifies at least one parameter, update should be accepted or rejected
         if (newNode.equals(oldNode) || (myTableModel.isColumnModified(columnIndex) && !isSureToUpdate())) {
            removeEditor();
            return;
         }
         // The header is set before the model is filled, so the header and the model column name
         // the same node.
         columnModel.getColumn(columnIndex).setHeaderValue(newValue);

         // update table model parameters and node
         RAMLNode selectedNode = CompareMOView.getNodeFromGroup((NodeWrapper)newValue, myComparableMOs);
         updateTableModel(selectedNode, columnIndex);
         removeEditor();
      }
   }

   /** 
    * Shows a dialog to confirm a GUI data updating. If continue button is clicked,
    * return true; otherwise return false.
    */
   private boolean isSureToUpdate() {
      // Own buttons are used so the Continue mnemonic can be set; the listeners map them back to
      // YES_OPTION and NO_OPTION.
      JButton continueButton = new JButton(theRB.getString("RAMLEdit.CompareMO.OptionPane.Continue"));
      continueButton.setMnemonic(theRB.getMnemonic("RAMLEdit.CompareMO.OptionPane.Continue.Mnemonic"));

      JButton cancelButton = new JButton(theRB.getString("RAMLEdit.CompareMO.OptionPane.Cancel"));
      Object options[] = { continueButton, cancelButton };

      // Cancel is the initial value, so the safer choice gets the default focus.
      final JOptionPane optionPane = new JOptionPane(theRB.getString("RAMLEdit.CompareMO.OptionPane_Text"),
            JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION, null, options, options[1]);

      continueButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            optionPane.setValue(JOptionPane.YES_OPTION);
         }
      });

      cancelButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            optionPane.setValue(JOptionPane.NO_OPTION);           
         }
      });

      JDialog dialog = optionPane.createDialog(this, theRB.getString("RAMLEdit.CompareMO.OptionPane_Title"));
      // This call blocks until the modal dialog closes; after that the value has been set by a
      // button or left null.
      dialog.show();
      dialog.dispose();

      // the value is null when the dialog is closed without pressing a button
      if(Integer.valueOf(JOptionPane.YES_OPTION).equals(optionPane.getValue())) {
         return true;
      }

      return false;
   }

   /** 
    * Updates the model with given node
    */
   protected void updateTableModel(RAMLNode node, int column) {
      // Row indexes count only simple, single-occurrence parameters, in metadata order. This must
      // match the row order the model was built with, or values land on wrong rows.
      List<RAMLMetaParameter> metaParams = node.getMetaParameters();
      int index = 0;
      for (RAMLMetaParameter metaParam : metaParams) {
         if (metaParam.isSimpleType() && metaParam.getMaxOccurs() == 1) {
            String oldValue =  (String)myTableModel.getValueAt(index, column);
            String newValue = null;
            // The instance parameter shows the node id and not a stored value.
            if (metaParam.isInstanceParameter()) {
               newValue = node.getId();
            } else {
               // Parameters set by the system keep newValue null, so their cells are never
               // overwritten.
               if (!metaParam.isSetByTheSystem()) {
                  RAMLParameter parameter = node.getParameter(metaParam.getName());
                  if (parameter == null || parameter.getValue() == null) {
                     // A missing parameter, or one with a null value, is shown as an empty string
                     // so the cell is cleared.
                     newValue = "";
                  } else{
                     newValue = CompareMOView.getRAMLParameterUIValue(node, metaParam);                   
                  }
               }
            }
            // Only changed cells are written, to avoid needless model events.
            if (newValue != null && !newValue.equals(oldValue)) {
               myTableModel.setValueAt(newValue, index, column);
            }
            index++;
         }
      }
      myTableModel.setColumnNode(column, node);
      // Loading a fresh node counts as unmodified, so switching again will not prompt.
      myTableModel.resetModifiedFlag(column);

      if (myTableModel.isShowingAll()) {
         return;
      }
      // if only differences are selected to display and one of the 
      // column values was changed, update differences from model
      ((CompareMOTable)getTable()).showDifferencesOnly();
   }

   private void removeEditor() {
      TableCellEditor editor = getCellEditor();
      if (editor != null) {
         editor.removeCellEditorListener(this);
         // Focus goes back to the header before the editor component is removed, so focus is not
         // left on a detached component.
         requestFocus();
         remove(myEditorComponent);

         int index = getEditingColumnIndex();
         // The rectangle is taken before the index is reset to -1.
         Rectangle cellRect = getHeaderRect(index);
         setCellEditor(null);
         setEditingColumnIndex(-1);
         myEditorComponent = null;

         repaint(cellRect);
      }
   }

   /**
    * Invoked when editing is canceled. The editor object is not properly removed
    * from a table without this method being called.
    */
   public void editingCanceled(ChangeEvent e) {
      removeEditor();      
   }

   public JComponent getEditorComponent() {
      return myEditorComponent;
   }     

   /**
    * Starts editing the header cell of the given column, if it has an editor
    * that accepts the event.
    *
    * @param index the column of the cell to edit
    * @return true if editing was started, false otherwise
    */
   public boolean editCellAt(int index, MouseEvent e) {
      // A running edit must commit first; if it refuses, the new edit does not start.
      if (myCellEditor != null && !myCellEditor.stopCellEditing()) {
         return false;
      }

      TableCellEditor editor = getCellEditor(index);
      if (editor != null && editor.isCellEditable(e)) {
         myEditorComponent = prepareEditor(editor, index);
         // The combo is refilled before it is shown, so the node in the other column cannot be
         // picked and both columns never show the same node.
         removeItemFromOtherColumn(myEditorComponent, index);
         myEditorComponent.setBounds(getHeaderRect(index));
         add(myEditorComponent);
         myEditorComponent.validate();
         setCellEditor(editor);
         setEditingColumnIndex(index);
         editor.addCellEditorListener(this);

         return true;
      }
      return false;
   }

   /**
    * Removes the same item from the other column. 
    */
   private void removeItemFromOtherColumn(Component editorComponent, int index) {
      // Assumes the header editor component is a JComboBox. Header columns 1 and 3 are the two
      // compared nodes.
      JComboBox comboBox = (JComboBox)editorComponent;
      // delete all items 
      Object selectedItem = columnModel.getColumn(index).getHeaderValue(); // keep selected item
      // Removes items until index 0 is empty; a null item stops the loop early.
      while (comboBox.getItemAt(0) != null) {
         comboBox.removeItemAt(0);
      }

      // get other column
      TableColumn column;
      if (index == 1) {
         column = columnModel.getColumn(3);
      } else {
         column = columnModel.getColumn(1);
      }
      // add back all except the node shown in the other column
      for (RAMLNode node : myComparableMOs) {
         // The current item is put back as the same object and selected, so the equals check in
         // editingStopped sees no change when it is re-picked.
         if (node.equals(((NodeWrapper)selectedItem).getNode())) {
            comboBox.addItem(selectedItem);
            comboBox.setSelectedItem(selectedItem);
         } else if (!node.equals(((NodeWrapper)column.getHeaderValue()).getNode())) {
            comboBox.addItem(new NodeWrapper(node));
         }
      }
   }

   public int getEditingColumnIndex() {
      return myEditingColumnIndex;
   }    

   public void setEditingColumnIndex(int editingColumnIndex) {
      myEditingColumnIndex = editingColumnIndex;
   }

   public void setCellEditor(TableCellEditor newEditor) {
      TableCellEditor oldEditor = myCellEditor;
      myCellEditor = newEditor;

      // Remove any old cell editor listener we were watching
      if (oldEditor != null && oldEditor instanceof TableCellEditor) {
         oldEditor.removeCellEditorListener(this);
      }
      // Set the cell editor to receive cell editor events from us
      if (newEditor != null && newEditor instanceof TableCellEditor) {
         newEditor.addCellEditorListener(this);
      }       
   }

   private JComponent prepareEditor(TableCellEditor editor, int index) {
      JTable ownerTable = getTable();
      Object value = columnModel.getColumn(index).getHeaderValue();
      boolean isSelected = true;
      // No real row exists for a header cell, so MIN_VALUE marks it.
      int row = Integer.MIN_VALUE;
      return (JComponent)editor.getTableCellEditorComponent(ownerTable, value, isSelected, row, index);
   } 

   public TableCellEditor getCellEditor() {
      return myCellEditor;
   }

   private TableCellEditor getCellEditor(int index) {
      // The view index is turned into a model index, which is then used again as a view index. The
      // two only agree while columns are not reordered, and reordering is disabled.
      int columnIndex = columnModel.getColumn(index).getModelIndex();
      if (columnModel.getColumn(columnIndex) instanceof CompareColumn) {
         CompareColumn col = (CompareColumn)columnModel.getColumn(columnIndex);
         return col.getOwnEditor();
      }
      return null;
   } 

   public boolean isEditing() {
      return myCellEditor != null ? true : false;
   }
}
