/*
 * Swing cell editor for PComboValue cells, where the editor component is this combo box itself.
 * The table calls getTableCellEditorComponent, which stores the cell's PComboValue and rebuilds
 * the list from its available values. Choosing an item fires an action that stops editing, and
 * Escape cancels it. Either path notifies the CellEditorListeners kept in the component's listener
 * list. The table then calls getCellEditorValue, which writes the selection back into the stored
 * PComboValue, so that call must come after getTableCellEditorComponent has received a
 * PComboValue.
 */
package com.nokia.em.poseidon.gui.common.edittable.editors;

import com.nokia.em.poseidon.gui.common.edittable.PComboValue;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.widgets.edittable.editors.PEditTableEditor;

import java.awt.Component;
import java.awt.IllegalComponentStateException;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

/**
 * Combo box based table cell editor for PComboValue cells.
 */
public class PComboValueEditor extends JComboBox implements TableCellEditor, PEditTableEditor
{
    /**
     * PComboValue of the cell being edited. getTableCellEditorComponent sets it and
     * getCellEditorValue changes it, so the object handed back is the same instance the table
     * passed in.
     */
    private PComboValue myCurrentValue;

    public PComboValueEditor()
    {
        super();

        // Tells the look and feel that this combo box is working as a table cell editor, so its
        // keyboard handling follows the table-editor behaviour.
        putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);

        addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent e)
            {
                // Escape cancels through editingCanceled, so the table drops the editor and does
                // not read a new value.
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
                {
                    cancelCellEditing();
                }
            }
        });

        // Any action event ends the edit, and choosing an item in the popup is one such event;
        // stopCellEditing never refuses.
        addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                stopCellEditing();
            }
        });

        // Opening the popup whenever the combo gains focus means the list shows as soon as the
        // editor receives focus.
        addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent e)
            {
                JComboBox combo = (JComboBox) e.getSource();
                if (!combo.isPopupVisible())
                {
                    // setPopupVisible can throw IllegalComponentStateException when the combo is
                    // not yet showing on screen; the exception is ignored, so focus is kept but no
                    // popup appears.
                    try
                    {
                        combo.setPopupVisible(true);
                        combo.grabFocus();
                    }
                    catch (IllegalComponentStateException ex)
                    {
                    }
                }
            }
        });
    }
    
    /**
     * Opens the list from the keyboard, but only when the table reports that Space was pressed and
     * the popup is not already open.
     */
    public void doEditCell(PEditTable pEditTable) {
        if(pEditTable.isSpacePressed() && (!isPopupVisible()))
        {
            // The rectangle of the selected row at column 0, spacing included, is scrolled into
            // view first, so the popup opens next to a visible row.
            Rectangle rect = pEditTable.getCellRect(pEditTable
                    .getSelectedRow(), 0, true);
            pEditTable.scrollRectToVisible(rect);
            this.setPopupVisible(true);
            grabFocus();
        }
    }
    
    /* (non-Javadoc)
     * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
     */
    public Component getTableCellEditorComponent(
        JTable table,
        Object value,
        boolean isSelected,
        int row,
        int column)
    {
        // For a value that is not a PComboValue, both the previous model and myCurrentValue are
        // kept, and the combo is still returned.
        if (value instanceof PComboValue)
        {
            myCurrentValue = (PComboValue) value;

            // A new model is built from this cell's available values on every call, so no items
            // are carried over from the previously edited cell.
            DefaultComboBoxModel combomodel = new DefaultComboBoxModel ( myCurrentValue.getAvailableValues().toArray() );
            this.setModel (combomodel);
           combomodel.setSelectedItem(myCurrentValue.getCurrentValue());
        }

        return this;
    }

    /* (non-Javadoc)
     * @see javax.swing.CellEditor#getCellEditorValue()
     */
    public Object getCellEditorValue()
    {    
        // The selected item is stored into the PComboValue itself, and that same object is
        // returned as the new cell value.
        myCurrentValue.setCurrentValue( this.getSelectedItem() );
        return myCurrentValue;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.CellEditor#isCellEditable(java.util.EventObject)
     */
    public boolean isCellEditable(EventObject eo)
    {
        // A single click is enough to start editing with the mouse; any other event, including a
        // null one, also allows editing.
        if (eo instanceof MouseEvent)
            return ((MouseEvent) eo).getClickCount() >= 1;
        return true;
    }

    public boolean shouldSelectCell(EventObject eo)
    {
        // Only mouse events other than drags move the table selection to the edited cell; keyboard
        // and programmatic starts leave the selection unchanged.
        if(eo instanceof MouseEvent)
            return ((MouseEvent)eo).getID() != MouseEvent.MOUSE_DRAGGED;
        else
            return false;
    }

    /* (non-Javadoc)
     * @see javax.swing.CellEditor#stopCellEditing()
     */
    public boolean stopCellEditing()
    {
        // No validation happens, so stopping always succeeds after the listeners have been told.
        fireEditingStopped();
        return true;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.CellEditor#cancelCellEditing()
     */
    public void cancelCellEditing()
    {
        fireEditingCanceled();
    }

    /* (non-Javadoc)
     * @see javax.swing.CellEditor#addCellEditorListener(javax.swing.event.CellEditorListener)
     */
    public void addCellEditorListener(CellEditorListener cl)
    {
        // Cell editor listeners share the inherited listener list with the combo box's own
        // listeners and are told apart by the CellEditorListener.class key.
        this.listenerList.add(CellEditorListener.class, cl);
    }
    
    /* (non-Javadoc)
     * @see javax.swing.CellEditor#removeCellEditorListener(javax.swing.event.CellEditorListener)
     */
    public void removeCellEditorListener(CellEditorListener cl)
    {
        this.listenerList.remove(CellEditorListener.class, cl);
    }
    
    /**
     * Notify the registered CellEditorListeners that editing stopped.
     */
    private void fireEditingStopped()
    {
        Object[] listeners = listenerList.getListenerList();
        // One ChangeEvent, with this editor as its source, is shared by every listener that is
        // notified.
        ChangeEvent changeEvent = new ChangeEvent(this);
        // The array holds class and listener pairs, so stepping back by 2 from the last pair
        // visits the newest listener first. For example, two cell editor listeners plus one action
        // listener give length 6, and i takes the values 4, 2 and 0.
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == CellEditorListener.class)
                ((CellEditorListener) listeners[i + 1])
                    .editingStopped(changeEvent);
        }
    }
    /**
     * Notify the registered CellEditorListeners that editing was canceled.
     */
    private void fireEditingCanceled()
    {
        Object[] listeners = listenerList.getListenerList();
        ChangeEvent changeEvent = new ChangeEvent(this);
        // Same backward walk over the class and listener pairs as fireEditingStopped, but each
        // listener receives editingCanceled.
        for (int i = listeners.length - 2; i >= 0; i -= 2)
            if (listeners[i] == CellEditorListener.class)
                ((CellEditorListener) listeners[i + 1])
                    .editingCanceled(changeEvent);
    }

}
