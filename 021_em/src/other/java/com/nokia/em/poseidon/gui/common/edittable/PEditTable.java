/*
 * Extends PTable into an editing grid: renderers and editors can be chosen per cell from
 * PEditTableModel.getCellClass, the space key opens the lead cell's editor, and an edited value is
 * written to every selected row of its column. Two flags link calls: myIsSpacePressed runs from
 * processKeyBinding to editCellAt, and myMouseDragFix runs from a check box editor opening to the
 * next setValueAt. Editor document listeners are attached in editCellAt and detached in
 * removeEditor.
 */
package com.nokia.em.poseidon.gui.common.edittable;

import com.nokia.em.poseidon.gui.common.edittable.editors.PComboValueEditor;
import com.nokia.em.poseidon.gui.common.edittable.editors.PDefaultTableCellEditor;
import com.nokia.em.poseidon.gui.common.edittable.editors.PEditTableEditor;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PComboValueCellRenderer;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PTextIconTableCellRenderer;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PToggleCellRenderer;
import com.jalsalor.widgets.table.PTable;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class PEditTable extends PTable
{
	/**
	 * Set on every key binding from whether the key code is 32, VK_SPACE; cleared once a
	 * PEditTableEditor opens.
	 */
	private boolean			myIsSpacePressed;
	/**
	 * Set when a check box editor opens on a selected editable row; while set, changeSelection
	 * toggles rows in instead of replacing the selection, until setValueAt clears it.
	 */
	private boolean			myMouseDragFix;
	private KeyStroke[]	myIgnoredKeyStrokes = null;
    
    public PEditTable()
    {
        super(null);
        init();
    }

    public PEditTable(TableModel dataModel)
    {
        super(dataModel);
        init();
    }

    public PEditTable(TableModel dataModel, TableColumnModel columnModel)
    {
        super(dataModel, columnModel);
        init();
    }

    public PEditTable(TableModel dataModel, TableColumnModel columnModel, ListSelectionModel selectionModel)
    {
        super(dataModel, columnModel, selectionModel);
        init();
    }

    public PEditTable(int numRows, int numColumns)
    {
        super(numRows, numColumns);
        init();
    }

    public PEditTable(Vector rowData, Vector columnNames)
    {
        super(rowData, columnNames);
        init();
    }

    public PEditTable(Object[][] rowData, Object[] columnNames)
    {
        super(rowData, columnNames);
        init();
    }

    public void updateUI()
    {
        super.updateUI();
        // Swaps in the PEditTableUI delegate, with its check box editor and number, date and icon
        // renderers, on every UI refresh.
        setUI(PEditTableUI.createUI(this)); 
    }
    
    public void setIgnoredKeyStrokes(KeyStroke[] keys) {
        // Appends Ctrl+Tab after the caller's strokes, so two strokes give three entries and an
        // empty array ignores only Ctrl+Tab; keys must not be null.
        myIgnoredKeyStrokes = new KeyStroke[keys.length + 1];
        System.arraycopy(keys, 0, myIgnoredKeyStrokes, 0, keys.length);
        myIgnoredKeyStrokes[keys.length] = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.CTRL_DOWN_MASK);
    }

    public TableCellRenderer getCellRenderer(int row, int col)
    {
        Class classType = null;
        // A null class, or a model that is not a PEditTableModel, falls back to the column-based
        // lookup.
        if(dataModel instanceof PEditTableModel)
            classType = ((PEditTableModel)dataModel).getCellClass(row, col);

        return classType != null ? getDefaultRenderer(classType) : super.getCellRenderer(row, col);
    }

    public TableCellEditor getCellEditor(int row, int col)
    {
        Class classType = null;
        if(dataModel instanceof PEditTableModel)
            classType = ((PEditTableModel)dataModel).getCellClass(row, col);

        // getDefaultEditor walks up the class hierarchy, so PEditableComboValue cells, which have
        // no editor of their own, use the PComboValueEditor registered for PComboValue.
        return classType != null ? getDefaultEditor(classType) : super.getCellEditor(row, col);
    }

    public String getToolTipText(MouseEvent e)
    {
        Point p = e.getPoint();
        int row = rowAtPoint(p);
        int col = columnAtPoint(p);
        String tooltip = null;
        // Outside any cell the superclass tooltip is used; inside one the model's text wins, with
        // the superclass as fallback when that text is null.
        if(row >= 0 && col >= 0)
        {
            if(dataModel instanceof PEditTableModel)
                tooltip = ((PEditTableModel)dataModel).getCellToolTipText(row, col);
        } else
        {
            tooltip = super.getToolTipText(e);
        }
        return tooltip != null ? tooltip : super.getToolTipText(e);
    }

    protected void init()
    {
        setSurrendersFocusOnKeystroke(true);
        // Mode 2 is MULTIPLE_INTERVAL_SELECTION, letting setValueAt write to several non-adjacent
        // rows.
        setSelectionMode(2);
        setRowSelectionAllowed(true);
        setColumnSelectionAllowed(false);
        
        JRadioButton radioButton = new JRadioButton();
        radioButton.setHorizontalAlignment(0);
        radioButton.setBackground(getBackground());
        // PSingleSelectionBoolean cells get a centered radio button editor, while Boolean cells
        // keep the check box editor from PEditTableUI.
        setDefaultEditor(PSingleSelectionBoolean.class, new PDefaultTableCellEditor(radioButton));
        
        setDefaultEditor(PComboValue.class, new PComboValueEditor());
                
        setDefaultRenderer(PTextIconValue.class, new PTextIconTableCellRenderer((ImageIcon) UIManager.get("ModifiedPen_Icon"), "West", 0));        
        
        setDefaultRenderer(Boolean.class, new PToggleCellRenderer(1));
        setDefaultRenderer(PSingleSelectionBoolean.class, new PToggleCellRenderer(2));
        setDefaultRenderer(PComboValue.class, new PComboValueCellRenderer(false));
        setDefaultRenderer(PEditableComboValue.class, new PComboValueCellRenderer(true));
    }

    protected void processMouseEvent(MouseEvent e)
    {
        if(SwingUtilities.isRightMouseButton(e))
            changeSelection(rowAtPoint(e.getPoint()), columnAtPoint(e.getPoint()), (e.getModifiers() & 2) == 2, (e.getModifiers() & 1) == 1);
        super.processMouseEvent(e);
    }

    protected boolean processKeyBinding(KeyStroke keystroke, KeyEvent e, int condition, boolean pressed)
    {
    	if (!shouldProcessKeyEvent(keystroke)) {
    		return false;
    	}
    	
        myIsSpacePressed = e.getKeyCode() == 32;
        boolean blnProcessed = super.processKeyBinding(keystroke, e, condition, pressed);
        // Editing starts only if no binding claimed the space key, a lead cell exists (-1 means
        // none), and no edit is running.
        if(!blnProcessed && myIsSpacePressed)
        {
            int intLeadRow = getSelectionModel().getLeadSelectionIndex();
            int intLeadCol = getColumnModel().getSelectionModel().getLeadSelectionIndex();
            if(intLeadRow != -1 && intLeadCol != -1 && !isEditing())
            {
                blnProcessed = editCellAt(intLeadRow, intLeadCol);
                Component editor = getEditorComponent();
                if(editor != null && (editor instanceof JComponent) && getSurrendersFocusOnKeystroke())
                    editor.requestFocusInWindow();
                // The same space stroke is replayed through the check box's WHEN_FOCUSED bindings,
                // so the key that opened the editor also reaches the check box.
                if(editor != null && (editor instanceof PEditTableCheckBox))
                    ((PEditTableCheckBox)editor).processSpaceKeyBinding(keystroke, e, pressed);
            }
        }
        return blnProcessed;
    }

    public boolean isSpacePressed()
    {
        return myIsSpacePressed;
    }

    public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend)
    {
        // A row outside the selection is selected as usual. A plain click on an editable cell in a
        // selected row goes to handleInplaceSelection instead, so with rows 2 to 4 selected, a
        // plain click on an editable cell in row 3 keeps all three selected. Other cases pass
        // through unchanged. While myMouseDragFix is set, toggle is forced to true.
        if(!getSelectionModel().isSelectedIndex(rowIndex))
        {
            if(myMouseDragFix)
                super.changeSelection(rowIndex, columnIndex, myMouseDragFix, extend);
            else
            	super.changeSelection(rowIndex, columnIndex, toggle, extend);               
        } else
        if(isCellEditable(rowIndex, columnIndex) && !toggle && !extend)
            handleInplaceSelection(rowIndex, columnIndex, toggle, extend);
        else
		if(myMouseDragFix)
			super.changeSelection(rowIndex, columnIndex, myMouseDragFix, extend);
		else
        	super.changeSelection(rowIndex, columnIndex, toggle, extend);               
    }

    protected void handleInplaceSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend)
    {
    	// Moves only the column selection, keeping the selected rows that setValueAt writes to.
    	setColumnSelectionInterval(columnIndex, columnIndex);
    }

    public boolean editCellAt(int row, int col, EventObject e)
    {
        // editCellAt(row, col) lands here with a null event, so the space key path runs these
        // steps too.
        if(super.editCellAt(row, col, e))
        {
            if(editorComp instanceof PEditTableEditor)
            {
                ((PEditTableEditor)editorComp).doEditCell(this);
                // Cleared only after doEditCell, so the editor can still read isSpacePressed
                // during that call.
                myIsSpacePressed = false;
            }
            if((editorComp instanceof JCheckBox) && isRowSelected(row) && isCellEditable(row, col))
                myMouseDragFix = true;
            // Attaching after editing starts means editorComp is set and the model receives the
            // editor's current text at once.
            if(editorComp != null && getModel() instanceof PEditorListenerTableModel)
                EditorListenerFactory.createEditorListener(editorComp, this, row, col);
            return true;
        } else
        {
            return false;
        }
    }
    
    public void removeEditor() {
    		if(getModel() instanceof PEditorListenerTableModel) {
    			// Must run before super.removeEditor, which sets editorComp to null; run
    			// afterwards, removeEditorListener would return early and leave the listener
    			// attached.
    			EditorListenerFactory.removeEditorListener(editorComp);
    		}
    		super.removeEditor();
    }
    
    public void setTableColumnArray(TableColumn[] columns)
    {
        int numOfColumns = getColumnCount();
        // The last column is removed on each pass, so three columns go in the order 2, 1, 0.
        for(int i = 0; i < numOfColumns; i++)
            removeColumn(getColumnModel().getColumn(getColumnCount() - 1));

        for(int i = 0; i < columns.length; i++)
            addColumn(columns[i]);

    }
    
    public void setValueAt(Object value, int row, int col)
    {
        // The row argument is unused: with rows 1 and 3 selected, an edit in row 1 is written to
        // both rows, and with no selection nothing is written.
        int aintRows[] = getSelectedRows();
        for(int i = 0; i < aintRows.length; i++)
            if(value instanceof PComboValue)
            {
                Object objCurrentValue = getValueAt(aintRows[i], col);
                // A combo value is written only where the current cell is a PComboValue accepting
                // its current value; a PEditableComboValue accepts anything, and other cell types
                // are skipped.
                if(objCurrentValue instanceof PComboValue && ((PComboValue)objCurrentValue).isAvailableValue(((PComboValue)value).getCurrentValue()))
                    super.setValueAt(value, aintRows[i], col);
            } else
            {
                super.setValueAt(value, aintRows[i], col);
            }

        repaint();
        myMouseDragFix = false;
    }
    
    private boolean shouldProcessKeyEvent(final KeyStroke stroke) {
    	if (null != myIgnoredKeyStrokes) {
    		final ArrayList listOfKeys = new ArrayList();
    		final int indexOfNull = listOfKeys.indexOf(null);

    		for (int i = 0; i < myIgnoredKeyStrokes.length; i++) {
    			if (stroke.equals(myIgnoredKeyStrokes[i])) {
    				return false;
    			}
    		}
    	}
    	return true;
    }
    
    /**
    * Replaces the tab action so that after the default tab handling
    * the selection moves on to the next editable cell.
    */
   private void updateActions() {
       InputMap im = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
       final KeyStroke tab = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0);
       final Action oldTabAction = getActionMap().get(im.get(tab));
       Action nextTabAction = new AbstractAction() {
           public void actionPerformed(ActionEvent ev) {
               oldTabAction.actionPerformed(ev);
               int rowCount = getRowCount();
               int colCount = getColumnCount();
               int selectedRow = getSelectedRow();
               int selectedColumn = getSelectedColumn();
               if (selectedRow < 0 || selectedColumn < 0) return;
               boolean cycled = false;
               boolean isInFirstColumn = selectedColumn == 0;
               while (!isCellEditable(selectedRow, selectedColumn)) {
                   // Moves right past non-editable cells; after the last column it wraps to column
                   // 0 and to the next row, unless the search began in column 0, and after the
                   // last row it wraps to row 0.
                   selectedColumn += 1;
                   if (selectedColumn == colCount) {
                       // A second column wrap stops at column 0 even if that cell is not editable.
                       if (cycled) {
                           selectedColumn = 0;
                           break;
                       }
                       selectedColumn = 0;
                       if (!isInFirstColumn) {
                           selectedRow += 1;
                       }
                       cycled = true;
                   }
                   if (selectedRow == rowCount) {
                       selectedRow = 0;
                   }
                   // Reaching the cell the default move chose again ends the search.
                   if (selectedRow == PEditTable.this.getSelectedRow() && selectedColumn == PEditTable.this.getSelectedColumn()) {
                       break;
                   }
               }
               // Example: with three columns and the default move landing on row 2 column 1,
               // non-editable columns 1 and 2 lead to row 3 column 0 if that cell is editable.
               changeSelection(selectedRow, selectedColumn, false, false);
           }
       };
       this.getActionMap().put(im.get(tab), nextTabAction);
   }

}
