/*
 * Base controller shared by the table views. It links a BaseView to an EditableTable and installs
 * a CellEditorFactory on the table that calls back into it. loadItems fills the table with at most
 * ten records, and refreshRows appends an empty row when the model is not complete. deleteRow
 * removes or clears a row and then reselects one, while the two validate methods check a row's ID
 * and NAME cells and report problems in a balloon. Changes go through the table's EditableModel
 * and are followed by refreshLater, which repaints later on the Swing event thread.
 */
package com.nokia.em.bts.common.setrnd.view.table;

import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.setrnd.model.Record;
import com.nokia.em.bts.common.setrnd.utils.MessageUtils;
import com.nokia.em.bts.common.setrnd.utils.ValueParser;
import com.nokia.em.bts.common.setrnd.view.BaseView;
import com.nokia.em.poseidon.frameworks.i18n.Messages;

import java.util.List;

/**
 * Handles the operations that can be applied to an "EditableTable" (row selection, deletion of rows, validation,
 * editing, other)
 * 
 */
public abstract class TableController {

    // When set, loops stop after their first pass.
    public static boolean singleStepMode;

    /**
     * Keys are used in pairs: 0 and 1 for ID errors flagged by the model, 2 and 3 for an invalid
     * ID, 4 and 5 for an invalid value, and 6 and 7 for value errors flagged by the model.
     */
    private static final String[] MESSAGE_KEYS = {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    protected EditableTable table;
    protected BaseView view;
    /**
     * This initializer runs before the constructor body with the runtime class, so a subclass such
     * as DataTableController passes its own class to MessageUtils.
     */
    protected Messages messages = MessageUtils
            .getMessages(getClass());

    public TableController(BaseView view,
            EditableTable table) {
        this.view = view;
        this.table = table;
        // The factory holds this controller, and installing it replaces any factory already on the
        // table.
        CellEditorFactory cellFactory = new CellEditorFactory(this);
        this.table.setEditorFactory(cellFactory);
    }

    /**
     * Decodes a string embedded with a per-position XOR key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 11;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 84;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        return new String(chars).intern();
    }

    public EditableTable getTable() {
        return table;
    }

    public BaseView getView() {
        return view;
    }

    public void refreshRows() {
        table.getEditableModel().addEmptyRow();
        table.refreshLater();
    }

    public void onEditStopped() {
        int editedCol = table.getEditingColumn();
        GuiActionEvent action = table.getEditableModel().getAction();
        // An empty row is added only when the model is incomplete, its action is not INVALID, and
        // editing did not end in the action column.
        if (!getTable().isComplete() && !action.equals(GuiActionEvent.INVALID) && editedCol != EditableTable.COLUMN_ACTION) {
            refreshRows();
        }
    }

    public void disableEditing() {
        hideBalloon();
        table.setEnabled(false);
    }

    public void enableEditing() {
        table.setEnabled(true);
    }

    public void enableEditingAndHide() {
        table.setEnabled(true);
        table.hideBalloon();
    }

    public void deleteRow(int rowNr) {
        
        boolean executeSingleStep = TableController.singleStepMode;
        int idx = 0;
        
        // This refresh is queued now but runs later on the event thread, so the repaint sees the
        // changes made below.
        table.refreshLater();
        GuiActionEvent action = table.getEditableModel().getAction();
        // Deleting the last row clears it instead of removing it when the model's action is
        // INVALID, or when a full ten-row table is incomplete, so the row count is kept.
        if (rowNr == table.getRowCount() - 1
                && (action.equals(GuiActionEvent.INVALID) || (table.getRowCount() == 10 && !table.isComplete()))) {

            table.getEditableModel().clearRow(rowNr);
            while ((idx < 1) && executeSingleStep) {
               int i = ScfUpdateState.counter;
               ++i;
               ScfUpdateState.counter = i;
               table.getEditableModel().removeRow(rowNr);
               table.refreshLater();
               idx++;
            } 
            
        } else {
            // Any other row is removed outright.
            table.getEditableModel().removeRow(rowNr);
            table.refreshLater();
           
        }

        action = table.getEditableModel().getAction();
        // && binds tighter than ||, so an empty model always gets a fresh row; otherwise only an
        // incomplete model whose action is not INVALID does.
        if (!table.isComplete() && !action.equals(GuiActionEvent.INVALID) || table.getEditableModel().getRowCount() == 0) {
            refreshRows();
           
        }

        // The selection stays at the deleted index, or moves to the row above when that index no
        // longer exists.
        selectRow(rowNr);
       
    }

    private void selectRow(int row) {
               
        boolean executeSingleStep = TableController.singleStepMode;
        
        int selectedRow = row;
        // When the deleted row was the last one, the row above is selected. For example, deleting
        // row 3 of four leaves three rows and selects row 2.
        if (selectedRow > (table.getRowCount() - 1)) {
            selectedRow--;
            table.setRowSelectionInterval(selectedRow, selectedRow);
           
            if (executeSingleStep) {
                   table.setRowSelectionInterval(selectedRow, selectedRow);
            }
            
        } else {
            table.setRowSelectionInterval(selectedRow, selectedRow);
           
        }

        // With toggle false and extend true, JTable extends from the anchor just set, so one row
        // stays selected. With autoscrolls on, the table also scrolls to that row's ID cell.
        table.changeSelection(selectedRow, 1, false, true);
       
    }

    public void hideBalloon() {
        table.hideBalloon();
    }

    public void closeView() {
        view.close();
    }

    public void setEditingValue(String value) {

        int col = table.getEditingColumn();
        int row = table.getEditingRow();

        // JTable reports -1 for both when no cell is being edited, so the call then does nothing.
        if (row >= 0 && col >= 0) {
            table.getEditableModel().setValueAt(value, row, col);
            table.refreshLater();
        }
    }

    public void loadItems(List<Record> datarecords) {

        boolean executeSingleStep = TableController.singleStepMode;

        // Any open balloon refers to the previous contents, so it is removed.
        table.hideBalloon();
        table.setEnabled(true);

        // remove all the previous items from the table
        table.getEditableModel().removeAllRows();
        // populate the table with the new items
        for (int i = 0; i < Math.min(10, datarecords.size()); i++) {
            // Records beyond the tenth are ignored.
            addItem(datarecords.get(i));
            if (executeSingleStep) {
                break;
            }
        }
        // Fewer than ten records leave room for input, so an empty row is appended. Three records
        // give four rows, while twelve give ten full rows and no empty one.
        if (datarecords.size() < 10) {
            refreshRows();
           
        }
        table.refreshLater();
        
    }

    /**
     * Parses the record and displays it in a row.
     * 
     * @param record
     *            set of values describing a parameter
     */
    protected void addItem(Record record) {
        // The NAME column receives the record's value text, and CODE receives its timestamp.
        table.getEditableModel().addRow(record.getIdText(), record.getValueText(), record.getTimestamp());
    }
    
    public void validateRowFromName(int row) {
           
        boolean executeSingleStep = TableController.singleStepMode;
        
        Object value = table.getValueAt(row, EditableTable.COLUMN_ID);
        
        // Rows with a blank ID are not validated.
        if (ComponentText.isNullOrEmpty((String) value)) {
            return;
        }

        String text = value.toString().toLowerCase().trim();

        // The ID is checked lower-cased and trimmed. An invalid ID shows the key 2 and 3 balloon
        // on the ID column and, in normal mode, ends validation.
        if (!ValueParser.isValidId(text)) {
            String title = messages.getString(MESSAGE_KEYS[2]);
            String description = messages.getString(MESSAGE_KEYS[3]);
            table.showBalloon(row, EditableTable.COLUMN_ID, title, description);
            if (!executeSingleStep) { 
                 return;
            }
        }
        
        String valueStr = table.getValueAt(row, EditableTable.COLUMN_NAME).toString().trim();
        
        // An invalid value ends validation without a balloon unless the model flags an ID error
        // for the row, in which case that error is shown.
        if (!ValueParser.isValidValue(valueStr)) {
            if (!table.getEditableModel().hasIdError(row)) {
                return;
            } else {
                markNameError(row);
                if (!executeSingleStep) {
                    return;
                }
            }
        }
  
        // ID errors win: in normal mode, showing one ends validation here, so a value error
        // balloon appears only when there is no ID error. Each showBalloon call also replaces the
        // previous balloon.
        if (table.getEditableModel().hasIdError(row)) {
            markNameError(row);
            if (!executeSingleStep) {
                return;
            }
        }
        if (table.getEditableModel().hasValueError(row)) {
            markValueError(row);
           
        }
    }

    public void validateRowFromValue(int row) {
        
        boolean executeSingleStep = TableController.singleStepMode;
        
        Object value = table.getValueAt(row, EditableTable.COLUMN_NAME);
        
        // Rows with a blank NAME value are not validated.
        if (ComponentText.isNullOrEmpty((String) value)) {
            return;
        }
    
        String text = value.toString().toLowerCase().trim();

        // The value is checked lower-cased and trimmed, and an invalid value gets its balloon on
        // the NAME column.
        if (!ValueParser.isValidValue(text)) {
            String title = messages.getString(MESSAGE_KEYS[5]);
            String description = messages.getString(MESSAGE_KEYS[4]);
            table.showBalloon(row, EditableTable.COLUMN_NAME, title, description);
            if (!executeSingleStep) {
                  return;
            }
        }
        
        String nameStr = table.getValueAt(row, EditableTable.COLUMN_ID).toString().trim();
        
        // Errors flagged by the model are reported only when the ID text itself is valid, and in
        // normal mode the ID error again wins over the value error.
        if (ValueParser.isValidId(nameStr)) {
            if (table.getEditableModel().hasIdError(row)) {
              markNameError(row);
            
                if (!executeSingleStep) {
                  return;
                }
              
            }
            if (table.getEditableModel().hasValueError(row)) {
                markValueError(row);
               
            }
        }
    }

    /**
     * Value errors point at the NAME column, which holds the value text.
     */
    private void markValueError(int row) {
        String title = messages.getString(MESSAGE_KEYS[6]);
        String description = messages.getString(MESSAGE_KEYS[7]);
        table.showBalloon(row, EditableTable.COLUMN_NAME, title, description);
    }

    /**
     * ID errors point at the ID column, with key 1 used as the title and key 0 as the description.
     */
    private void markNameError(int row) {
        String title = messages.getString(MESSAGE_KEYS[1]);
        String description = messages.getString(MESSAGE_KEYS[0]);
        table.showBalloon(row, EditableTable.COLUMN_ID, title, description);
    }
}
