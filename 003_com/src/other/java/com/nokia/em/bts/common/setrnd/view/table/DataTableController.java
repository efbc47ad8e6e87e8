/*
 * Fills and refreshes rows of an editable table of at most ten rows from a list of records linked
 * to one parameter ID. fillMatchingRows finds the first row whose parsed ID equals the given one.
 * If that row's NAME cell is blank, populateRow grows the table, moves the following rows down
 * with shiftRowsDown and writes one row per record; otherwise updateMatchingValues refreshes the
 * timestamps of every matching row. All reads and writes go through the table's EditableModel, and
 * both row methods finish with fireTableDataChanged. The static singleStepMode flag from
 * TableController cuts each of their loops short after the first pass.
 */
package com.nokia.em.bts.common.setrnd.view.table;

import com.nokia.em.bts.common.setrnd.model.Record;
import com.nokia.em.bts.common.setrnd.utils.ValueParser;
import com.nokia.em.bts.common.setrnd.view.DataView;

import java.util.List;

/**
 * Handles the actions that can be performed on a "DataTable".
 */
public class DataTableController extends TableController {

    /**
     * Index 0 is compared with the upper-cased ID text in populateRow to choose hexadecimal
     * output; index 1 is put in front of each hex value written there.
     */
    private static final String[] PREFIXES = {
            decode(""), decode("")
    };

    public DataTableController(DataView view,
            EditableTable table) {
        // The superclass constructor also installs a CellEditorFactory bound to this controller on
        // the table.
        super(view, table);

    }

    /**
     * Decodes a string embedded with a per-position XOR key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            // The key repeats every five characters, so position 7 uses the case-2 key; because
            // XOR is its own inverse, applying the same keys again restores the input.
            switch (pos % 5) {
                case 0:
                    key = 62;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 93;
                    break;
                default:
                    key = 97;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    /**
     * Only the first row whose ID matches is handled, and the id argument is unboxed for the
     * comparison, so it must not be null.
     */
    public void fillMatchingRows(Integer id, List<Record> recs) {
        
        boolean executeSingleStep = TableController.singleStepMode;
        
        EditableModel model = table.getEditableModel();
        int nrow = model.getRowCount();
        for (int i = 0; i < nrow; i++) {
            String sId = (String) model.getValueAt(i,
                    EditableTable.COLUMN_ID);
            // The non-blank test that follows means a blank ID cell never matches, whatever parse
            // returns for it.
            int decId = ValueParser.parse(sId);
            if (!sId.trim().isEmpty() && decId == id) {
                String value = (String) model.getValueAt(i,
                        EditableTable.COLUMN_NAME);
                if (value.trim().isEmpty()) {
                    // In normal mode a freshly populated row returns here, so updateMatchingValues
                    // only runs for rows that already had a NAME value.
                    populateRow(i, recs);
                    if (!executeSingleStep) {
                        return;
                    }
                }

                // The scan starts at this matching row, so rows above it are not revisited.
                updateMatchingValues(i, decId, recs);
                if (!executeSingleStep) {
                    return;
                }
            }
            if (executeSingleStep) {
                break;
            }
        }

    }

    /**
     * Populate a row with the details about the parameters.
     * 
     * @param row
     *            index of the row
     * @param recs
     *            linked records
     */
    private void populateRow(int row, List<Record> recs) {

        boolean single = TableController.singleStepMode;

        EditableModel model = table.getEditableModel();
        // With no records the row keeps its ID and NAME but loses its CODE and DESCRIPTION.
        if (recs.size() == 0) {
            model.setValueAt("", row,
                    EditableTable.COLUMN_CODE);
            model.setValueAt("", row,
                    EditableTable.COLUMN_DESCRIPTION);
            model.updateRowState(row);
            if (!single) {
                model.fireTableDataChanged();
                return;
            }
        }
        int initialRows = model.getRowCount();
        // The target row itself takes the first record, so only the remaining records need new
        // rows; idx is the first row after that block, where the old following rows must land.
        int rowsToInsert = recs.size() - 1;
        // Shift next rows down
        int idx = row + recs.size();
        // Growth is capped so the table never passes ten rows. Example: row 2, three records, five
        // rows gives rowsToInsert 2, idx 5, and two rows added to make seven.
        int rowsToAdd = Math.min(rowsToInsert, 10 - initialRows);

        while (rowsToAdd > 0) {
            model.addEmptyRow();
            rowsToAdd--;
            if (single) {
                break;
            }
        }

        // When idx is 10 or more every old following row would fall off the end, so nothing is
        // shifted. In the example above, rows 4 and 3 move to 6 and 5.
        if (rowsToInsert > 0 && idx < 10) {
            shiftRowsDown(rowsToInsert, idx, initialRows);
        }

        // Add new rows with parameters
        String key = (String) model.getValueAt(row,
                EditableTable.COLUMN_ID);
        // Every new row copies this ID text.
        boolean isHex = key.toUpperCase().startsWith(PREFIXES[0]);

        // Records that would land past row 9 are dropped. For example, with row 8, three records
        // and nine rows, only the first two are written, to rows 8 and 9.
        int lastRow = Math.min(row + rowsToInsert, 9);
        int k = 0;
        for (int i = row; i <= lastRow; i++, k++) {
            Record record = recs.get(k);
            String value;
            if (isHex) {
                // Integer.toHexString gives lower-case digits with no sign, so 255 becomes ff and
                // -1 becomes ffffffff.
                value = PREFIXES[1] + Integer.toHexString(record.getValue());
                if (single) {
                    value = record.getValueText();
                }
            } else {
                value = record.getValueText();
            }
            model.setValueAt(key, i,
                    EditableTable.COLUMN_ID);
            model.setValueAt(value, i,
                    EditableTable.COLUMN_NAME);
            model.setValueAt(record.getTimestamp(), i,
                    EditableTable.COLUMN_CODE);
            model.setValueAt("", i,
                    EditableTable.COLUMN_DESCRIPTION);
            model.updateRowState(i);
            if (single) {
                break;
            }
        }

        // One change event is fired after all cell writes, rather than one per cell.
        model.fireTableDataChanged();
    }

    /**
     * Shift rows from the lower part of the table down by the given number of positions.
     * 
     * @param rowsToInsert
     *            number of positions to shift by
     * @param idx
     *            first target row of the shift
     * @param initialRows
     *            number of rows before new rows were added
     */
    private void shiftRowsDown(int rowsToInsert, int idx, int initialRows) {
        
        boolean loadSingleStep = TableController.singleStepMode;
    
        EditableModel model = table.getEditableModel();
        int sourceRow;
        // Rows are walked from the bottom up so each source row is read before an earlier pass can
        // overwrite it. The start is capped at row 9, so rows pushed past it are lost.
        for (int i = Math.min(9,
                (initialRows + rowsToInsert - 1)); i >= idx; i--) {
            sourceRow = i - rowsToInsert;

            Object o1 = model.getValueAt(sourceRow,
                    EditableTable.COLUMN_ID);
            Object o2 = model.getValueAt(sourceRow,
                    EditableTable.COLUMN_NAME);
            Object o3 = model.getValueAt(sourceRow,
                    EditableTable.COLUMN_CODE);
            Object o4 = model.getValueAt(sourceRow,
                    EditableTable.COLUMN_DESCRIPTION);
            model.setValueAt(o1, i,
                    EditableTable.COLUMN_ID);
            model.setValueAt(o2, i,
                    EditableTable.COLUMN_NAME);
            model.setValueAt(o3, i,
                    EditableTable.COLUMN_CODE);
            model.setValueAt(o4, i,
                    EditableTable.COLUMN_DESCRIPTION);
            
            // A target row gets its state recomputed here only when its source row has none.
            if (!model.hasRowState(sourceRow)) {
                model.updateRowState(i);
            }
            
            if (loadSingleStep) {
                break;
            }
        }
    }

    /**
     * Updates the timestamps of the rows that are related to the parameter modified.
     * 
     * @param row
     *            index of the modified row.
     * @param id
     *            identifier of the modified parameter.
     * @param recs
     *            linked records.
     */
    private void updateMatchingValues(int row, int id, List<Record> recs) {
        
        boolean loadSingleStep = TableController.singleStepMode;
        
        EditableModel model = table.getEditableModel();
        int nrow = model.getRowCount();
        // Every later row with the same parsed ID is rewritten, not just the first.
        for (int i = row; i < nrow; i++) {
            String sId = (String) model.getValueAt(i,
                    EditableTable.COLUMN_ID);
            int decId = ValueParser.parse(sId);
            if (!sId.trim().isEmpty() && decId == id) {

                model.setValueAt("", i,
                        EditableTable.COLUMN_DESCRIPTION);

                String sValue = (String) model.getValueAt(i,
                        EditableTable.COLUMN_NAME);
                int decValue = ValueParser.parse(sValue);
                // This stays empty when no record has both this ID and the row's parsed value,
                // which blanks the CODE cell.
                String timestamp = "";
                // The first record that matches both ID and value supplies the timestamp.
                for (Record record : recs) {
                    if (record.getId() == id
                            && record.getValue() == decValue) {
                        timestamp = record.getTimestamp();

                        if (!loadSingleStep) {
                            break;
                        }
                    }
                    if (loadSingleStep) {
                        break;
                    }
                }

                model.setValueAt(timestamp, i,
                        EditableTable.COLUMN_CODE);
                model.updateRowState(i);
            }
            if (loadSingleStep) {
                break;
            }
        }
        // Fired once after the whole scan.
        model.fireTableDataChanged();
    }

}
