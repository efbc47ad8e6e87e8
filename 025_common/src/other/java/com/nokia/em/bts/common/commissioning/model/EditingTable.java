package com.nokia.em.bts.common.commissioning.model;

import java.awt.Component;

import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

import com.nokia.em.bts.common.commissioning.view.ViewUpdater;
import com.nokia.widgets.table.BaseTable;

/**
 * This table implements cell editing functionality
 * 
 */
public class EditingTable extends BaseTable
{
    /**
     * Updater implementation which is used to acquire updates from view logic
     */
    protected ViewUpdater updater;

    /**
     * Item source which is used to acquire items information for view logic
     */
    protected ItemSource itemSource;

    /**
     * Constructor. Accepts object with view logic implementation which is used to update selected cell according to
     * the user actions as well as an object which is able to provide items data for any combo view.
     * 
     * @param updater
     *            Struct element view implementation which is used to update struct element view during edit actions.
     * @param itemSource
     *            Object which is able to provide items data for any combo view
     */
    public EditingTable(ViewUpdater updater, ItemSource itemSource)
    {
        super();
        // we must initialize our updater and item source member variables
        this.updater = updater;
        this.itemSource = itemSource;
    }

    /**
     * This method is overridden in order to do some preparation before view editing starts.
     */
    @Override
    public Component prepareEditor(TableCellEditor editor, int row, int column)
    {
        // we must ask updater to perform cell model update before view edit will be started
        updater.refreshCell(row, column);
        return super.prepareEditor(editor, row, column);
    }

    /**
     * Overrides the default implementation of the editing termination handler. Retrieves the cell editor value,
     * removes the editor and passes the value to the set value method as usual.
     */
    @Override
    public void editingStopped(ChangeEvent e)
    {
        // Take in the new value
        TableCellEditor eh = this.getCellEditor();
        if (eh != null)
        {
            Object o = eh.getCellEditorValue();
            // cache values which are lost after remove editor action
            int ec = editingColumn;
            int er = editingRow;
            removeEditor();
            // set model value
            setValueAt(o, er, ec);
        }
    }
    
    public void setUpdater(ViewUpdater updater) {
        this.updater = updater;
    }

}
