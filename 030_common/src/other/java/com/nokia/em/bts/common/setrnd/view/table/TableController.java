package com.nokia.em.bts.common.setrnd.view.table;

import com.nokia.em.bts.common.component.StringUtils;
import com.nokia.em.bts.common.setrnd.model.ExtendedSlotAddress;
import com.nokia.em.bts.common.setrnd.utils.LocalizerRegistry;
import com.nokia.em.bts.common.setrnd.utils.PageFormatter;
import com.nokia.em.bts.common.setrnd.view.SetRndView;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;

import java.util.List;

/**
 * MVC Controller for setrnd table.
 * 
 */
public abstract class TableController {

    protected SetRndView view;
    protected SetRndTable table;

    protected MessageBundle bundle = LocalizerRegistry.getLocalizer(getClass());

    private static final String[] labels = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""), decode("") };

    /**
     * Creates a new TableController.
     */
    public TableController(SetRndView view, SetRndTable table) {
        this.view = view;
        this.table = table;
        CellEditorFactory editor = new CellEditorFactory(this);
        this.table.setEditorFactory(editor);
    }

    // Reverses the XOR masking applied to the string constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 95;
                    break;
                case 1:
                    mask = 50;
                    break;
                case 2:
                    mask = 60;
                    break;
                case 3:
                    mask = 72;
                    break;
                default:
                    mask = 76;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public SetRndTable getTable() {
        return table;
    }

    public SetRndView getView() {
        return view;
    }

    public void finishEditing() {
        table.getTableModel().stopEditing();
        table.refresh();
    }

    public void commitIfValid() {
        int column = table.getEditingColumn();
        TableState state = table.getTableModel().getState();
        if (!getTable().hasErrors() && !state.equals(TableState.INVALID) && column != 5) {
            finishEditing();
        }
    }

    /**
     * Disables the table and resets the balloon.
     */
    public void lockTable() {
        resetBalloon();
        table.setEnabled(false);
    }

    public void unlockTable() {
        table.setEnabled(true);
    }

    public void enableAndReset() {
        table.setEnabled(true);
        table.hideBalloon();
    }

    /**
     * Removes the row, or only clears it when it is the last row and the table is invalid or full
     * without errors. Finishes editing if the table is then valid or empty and selects a row again.
     * 
     * @param r
     *            row index to remove
     */
    public void removeRow(final int r) {
        table.refresh();
        TableState state = table.getTableModel().getState();
        if ((r == (table.getRowCount() - 1))
            && (state.equals(TableState.INVALID) || (table.getRowCount() == 10 && !table
                .hasErrors()))) {
            table.getTableModel().clearRow(r);
        } else {
            table.getTableModel().removeRowAt(r);
            table.refresh();
        }
        TableState state2 = table.getTableModel().getState();

        if ((!table.hasErrors() && !state2.equals(TableState.INVALID))
            || table.getTableModel().getRowCount() == 0) {
            finishEditing();
        }

        selectRowAfterRemoval(r);
    }

    /**
     * Selects the row on the table.
     * 
     * @param r
     *            row index to select
     */
    private void selectRowAfterRemoval(int r) {
        int removed = r;
        if (removed > table.getRowCount() - 1) {
            removed--;
            table.setRowSelectionInterval(removed, removed);
        } else {
            table.setRowSelectionInterval(removed, removed);
        }
        table.changeSelection(removed, 1, false, true);
    }

    /**
     * Hides the balloon.
     */
    public void resetBalloon() {
        table.hideBalloon();
    }

    /**
     * Changes the view's state to changed.
     */
    public void fireChanged() {
        view.notifyChanged();
    }

    public void setEditingValue(String value) {
        int column = table.getEditingColumn();
        int row = table.getEditingRow();
        if (row >= 0 && column >= 0) {
            table.getTableModel().setValueAt(value, row, column);
            table.refresh();
        }
    }

    /**
     * Loads rows into table from list of extended slot addresses. The method allows a maxium of 10
     * rows to be set. If less than 10 rows are loaded, it also stops the editing on the table.
     */
    public void loadRows(List<ExtendedSlotAddress> rows) {
        table.hideBalloon();
        table.setEnabled(true);
        table.getTableModel().clearRows();
        for (int i = 0; i < Math.min(10, rows.size()); i++) {
            ExtendedSlotAddress address = rows.get(i);
            addRow(address);
        }
        if (rows.size() < 10) {
            // If less than 10 rows in model, finish editing table
            finishEditing();
        }
        table.refresh();
        view.notifyChanged();
    }

    /**
     * Appends a row to the table from an extended slot address.
     */
    protected void addRow(ExtendedSlotAddress address) {
        table.getTableModel().appendRow(
            address.getSlotString(),
            address.getIndexString(),
            address.getValueString());
    }

    /**
     * Validates the slot column of the row and checks the row for duplicates.
     * 
     */
    public void validateColumnOne(int row) {
        Object columnTwo = table.getValueAt(row, 1);

        if (StringUtils.isEmpty((String) columnTwo)) {
            return;
        }
        if (!PageFormatter.isValidSlotString(columnTwo.toString().toLowerCase().trim())) {
            String caption = bundle.translate(labels[2]);
            String message = bundle.translate(labels[3]);
            table.showBalloon(row, 1, caption, message);
            return;
        }
        columnTwo = table.getValueAt(row, 2);
        if (!PageFormatter.isValidIndexString(columnTwo.toString().trim())) {
            return;
        }

        if (table.getTableModel().isDuplicateRow(row)) {
            showError(row);
        }
    }

    public void validateColumnTwo(int row) {
        Object columnOne = table.getValueAt(row, 2);

        if (StringUtils.isEmpty((String) columnOne)) {
            return;
        }
        if (!PageFormatter.isValidIndexString(columnOne.toString().toLowerCase().trim())) {
            String caption = bundle.translate(labels[0]);
            String message = bundle.translate(labels[1]);
            table.showBalloon(row, 2, caption, message);
            return;
        }
        columnOne = table.getValueAt(row, 1);
        if (!PageFormatter.isValidSlotString(columnOne.toString().trim())) {
            return;
        }

        if (table.getTableModel().isDuplicateRow(row)) {
            showError(row);
        }
    }

    private void showError(int row) {
        String caption2 = bundle.translate(labels[5]);
        String message2 = bundle.translate(labels[4]);
        table.showBalloon(row, 2, caption2, message2);
    }

}
