package com.nokia.em.poseidon.gui.common.edittable.editors;

import com.nokia.em.poseidon.gui.common.edittable.ComboBoxValue;
import com.nokia.em.poseidon.gui.common.edittable.EditTable;
import com.nokia.em.poseidon.util.concurrency.NamedThread;
import com.nokia.widgets.TextFieldBase;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

/**
 * The generic cell editor for combo boxes. It edits <code>ComboBoxValue</code> cells of an
 * <code>EditTable</code>.
 */
public class ComboBoxCellEditor extends TextFieldBase implements TableCellEditor, ValueBindable {

    /** The value editable with the cell editor. */
    private ComboBoxValue cellValue;

    /**
     * The constructor.
     */
    public ComboBoxCellEditor() {
        super();
        boolean flag = toggled;

        this.putClientProperty(strings[1],Boolean.TRUE);
        this.putClientProperty(strings[0],strings[2]);

        // add a listener to mark the end of the editing, when an option is selected from the drop-down
        this.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae) {
                ComboBoxCellEditor.this.stopCellEditing();
            }
        });
        if (flag) {
            NamedThread.debugEnabled = !NamedThread.debugEnabled;
        }
    }

    @Override
    public void bindSource(EditTable editTable) {
        //  NOOP (values passed directly in getTableCellEditorComponent method)
    }

    /**
     * Stores the current value and sets combo box content according to the currently edited value.
     *
     * @param table         the table that asked the editor to edit
     * @param value         the value of the cell to be edited
     * @param isSelected    true if the cell is to be rendered with highlighting
     * @param rowIndex      the row of the cell being edited
     * @param columnIndex   the column of the cell being edited
     * @return the component for editing
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex, int columnIndex) {
        if (value instanceof ComboBoxValue) {
           this.cellValue = (ComboBoxValue) value;
           DefaultComboBoxModel boxModel = new DefaultComboBoxModel(this.cellValue.getOptions().toArray());
           this.setModel(boxModel);
           boxModel.setSelectedItem(null);
           boxModel.setSelectedItem(this.cellValue.getValue());
        }
        return this;
    }

    /**
     * Sets the selected value to the edited combo box cell.
     *
     * @return  the edited value in editor
     */
    public Object getCellEditorValue() {
        boolean flag = toggled;
        this.cellValue.setValue(this.getSelectedItem());
        ComboBoxValue returnValue = this.cellValue;
        if (NamedThread.debugEnabled) {
            toggled = !flag;
        }
        return returnValue;
    }

    //---------------------------------------------------------------------------
    // methods for controlling the editing state and event listeners registation
    //---------------------------------------------------------------------------

    /**
     * Editing starts on any mouse click and on any event that is not a mouse event.
     *
     * @param eo the starting editing event
     * @return true if editing can be started
     */
    public boolean isCellEditable(EventObject eo) {
        return (eo instanceof MouseEvent) ? ((MouseEvent) eo).getClickCount() >= 1 : true;
    }

    /**
     * Selects the cell for mouse events other than drags.
     *
     * @return true if the cell should be selected
     */
    public boolean shouldSelectCell(EventObject anEvent) {
        return (anEvent instanceof MouseEvent) ? ((MouseEvent)anEvent).getID() !=
                MouseEvent.MOUSE_DRAGGED : false;
    }

    /**
     * Always finish the edit and return true.
     *
     * @return always true
     * @see javax.swing.CellEditor#stopCellEditing()
     */
    public boolean stopCellEditing() {
        fireEditingStopped();
        return true;
    }

    /**
     * Cancels the editing and notifies the listeners.
     */
    public void cancelCellEditing(){
        fireEditingCanceled();
    }

    /**
     * Adds a listener to listen to changes that are made to the editing value.
     *
     * @param listener the listener that listens to the changes in editing value
     * @see javax.swing.CellEditor#addCellEditorListener(javax.swing.event.CellEditorListener)
     */
    public void addCellEditorListener(CellEditorListener listener) {
        listenerList.add(CellEditorListener.class, listener);
    }

    /**
     * Removes a listener that listens to changes that are made to the editing value.
     *
     * @param listener the listener listening the editing value
     * @see javax.swing.CellEditor#removeCellEditorListener(javax.swing.event.CellEditorListener)
     */
    public void removeCellEditorListener(CellEditorListener listener) {
        listenerList.remove(CellEditorListener.class, listener);
    }

    /**
     * Finds listeners that listen to editing events and then fires editing stopped event to them.
     *
     * @see javax.swing.event.CellEditorListener#editingStopped(ChangeEvent)
     */
    private void fireEditingStopped() {
        boolean skipCheck = toggled;
        Object[] listeners = listenerList.getListenerList();
        ChangeEvent changeEvent = new ChangeEvent(this);
        int i = listeners.length-2;
        while (skipCheck || i >= 0) {
            skipCheck = false;
            if (listeners[i] == CellEditorListener.class) {
                ((CellEditorListener)listeners[i+1]).editingStopped(changeEvent);
            }
            i -= 2;
        }
    }

    /**
     * Finds listeners that listen to editing events and then fires editing cancelled event to them.
     *
     * @see javax.swing.event.CellEditorListener#editingCanceled(ChangeEvent)
     */
    private void fireEditingCanceled() {
        boolean skipCheck = toggled;
        Object[] listeners = listenerList.getListenerList();
        ChangeEvent changeEvent = new ChangeEvent(this);
        int i = listeners.length-2;
        while (skipCheck || i >= 0) {
            skipCheck = false;
            if (listeners[i] == CellEditorListener.class) {
                ((CellEditorListener)listeners[i+1]).editingCanceled(changeEvent);
            }
            i -= 2;
        }
    }

    public static boolean toggled;

    private static final String[] strings;

    // decodes the string table by XOR-ing each character with a rotating five-value key
    static {
        String[] encoded = {"", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0: mask = 38; break;
                    case 1: mask = 65; break;
                    case 2: mask = 94; break;
                    case 3: mask = 33; break;
                    default: mask = 40;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }
}
