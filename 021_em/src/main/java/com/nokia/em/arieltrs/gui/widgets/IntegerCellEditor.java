package com.nokia.em.arieltrs.gui.widgets;

import com.nokia.em.bts.trs.gui.widgets.UnsignedIntegerField;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

/**
 * Table cell editor for integer values within a range: the cell is edited in this
 * UnsignedIntegerField itself. The edited value is the field's Long value; editing cannot be
 * stopped while the field holds an invalid entry.
 */
public class IntegerCellEditor extends UnsignedIntegerField implements TableCellEditor {

    /**
     * @param aMin minimum value
     * @param aMax maximum value
     */
    public IntegerCellEditor(long aMin, long aMax) {
        super(aMin, aMax);
    }

    public Component getTableCellEditorComponent(JTable aTable, Object aValue, boolean aIsSelected, int aRow,
            int aCol) {
        // Any Number is narrowed to long, so a Double 3.7 edits as 3. Anything else, null
        // included, leaves the field empty.
        if (aValue instanceof Number) {
            setValue(Long.valueOf(((Number) aValue).longValue()));
        } else {
            setValue(null);
        }
        return this;
    }

    public Object getCellEditorValue() {
        return getValue();
    }

    /**
     * Every event starts editing, so one click is enough.
     */
    public boolean isCellEditable(EventObject anEvent) {
        return true;
    }

    public boolean shouldSelectCell(EventObject anEvent) {
        return true;
    }

    public boolean stopCellEditing() {
        // On an invalid entry no listener hears of it, and the table stays in editing.
        if (isInvalidEntry()) {
            return false;
        }
        ChangeEvent event = new ChangeEvent(this);
        // listenerList is JComponent's shared list. Only the CellEditorListeners in it are told.
        for (CellEditorListener listener : listenerList.getListeners(CellEditorListener.class)) {
            listener.editingStopped(event);
        }
        return true;
    }

    public void cancelCellEditing() {
        // Cancelling skips the validity check. The table drops the edit without reading
        // getCellEditorValue.
        ChangeEvent event = new ChangeEvent(this);
        for (CellEditorListener listener : listenerList.getListeners(CellEditorListener.class)) {
            listener.editingCanceled(event);
        }
    }

    public void addCellEditorListener(CellEditorListener listener) {
        listenerList.add(CellEditorListener.class, listener);
    }

    public void removeCellEditorListener(CellEditorListener listener) {
        listenerList.remove(CellEditorListener.class, listener);
    }
}
