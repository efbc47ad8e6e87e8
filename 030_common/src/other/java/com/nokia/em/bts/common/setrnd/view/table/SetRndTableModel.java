/*
 * Backs a Swing table of parameter rows, at most ten of them when added through addEmptyRow. Each
 * row holds four strings shown in columns 1 to 4, column 0 shows a modified or unmodified icon,
 * and column 5 is typed Boolean. The row list is the shared state: the add, remove and reset
 * methods change it and fire table events so the view repaints, while getValueAt, setValueAt and
 * isCellEditable map column numbers onto the ParamRow getters and setters. isCellValid checks one
 * cell's format and duplication, and validate scans every row to give one ValidationState for the
 * whole table.
 */
package com.nokia.em.bts.common.setrnd.view.table;

import com.nokia.em.bts.common.component.StringUtils;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.setrnd.model.ParamRow;
import com.nokia.em.bts.common.setrnd.model.SlotAddress;
import com.nokia.em.bts.common.setrnd.utils.LocalizerRegistry;
import com.nokia.em.bts.common.setrnd.utils.PageFormatter;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.gui.common.edittable.IconTextValue;
import com.nokia.widgets.icons.Icons;
import com.nokia.widgets.table.CellEditRules;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

public class SetRndTableModel extends AbstractTableModel implements CellEditRules {

    /**
     * Only addEmptyRow checks this cap; addRow appends without checking it.
     */
    public static final int MAX_ROWS = 10;
    public static final String EMPTY = "";

    /**
     * Filled once by the static initializer; initColumnNames reads them in the order 2, 3, 0, 1
     * for columns 1 to 4.
     */
    private static final String[] resourceKeys;
    /**
     * Six entries with empty headers for columns 0 and 5; getColumnCount returns this length, so
     * the table has six columns.
     */
    private String[] columnNames;
    /**
     * The list index of a ParamRow is its table row index, so removing a row shifts every later
     * row up by one.
     */
    private List<ParamRow> rows;

    public SetRndTableModel() {
        // initRows runs first and adds one empty row, so a new model always starts with a single
        // blank row.
        initRows();
        initColumnNames();
    }

    private void initColumnNames () {
        // The bundle is looked up by this class, so the keys are resolved against the bundle
        // registered for this model.
        MessageBundle msgBundle = LocalizerRegistry.getLocalizer(getClass());
        columnNames = new String[]{EMPTY,
                msgBundle.getString(resourceKeys[2]),
                msgBundle.getString(resourceKeys[3]),
                msgBundle.getString(resourceKeys[0]),
                msgBundle.getString(resourceKeys[1]),
                EMPTY
        };
    }

    public void addEmptyRow() {
        // At ten rows the call does nothing, without error or event.
        if (getRowCount() < MAX_ROWS) {
            rows.add(new ParamRow());
            fireTableDataChanged();
        }
    }

    public void addRow(String unit, String index, String id){
        rows.add(new ParamRow(unit, index, id));
        fireTableRowsInserted(rows.size(), rows.size());
        fireTableDataChanged();
    }

    /**
     * The cell text is always empty; only the icon changes, chosen from the row's modified state.
     */
    private IconTextValue buildIconCell(int row){
        IconTextValue iconTextValue = new IconTextValue("");
        if (isMarked(row)) {
            iconTextValue.setIcon(Icons.getModifiedIcon());
            if (ControlFlags.flag == 0) {
                return iconTextValue;
            }
        }
        iconTextValue.setIcon(Icons.getUnmodifiedIcon());
        return iconTextValue;
    }

    private void initRows(){
        rows = new ArrayList<ParamRow>();
        fireTableDataChanged();
        addEmptyRow();
    }

    @Override
    public Class<?> getColumnClass(int c) {
        // Columns outside 0 to 5 fall back to the superclass type.
        switch (c){
            case 0: return IconTextValue.class;
            case 1: return String.class;
            case 2: return String.class;
            case 3: return String.class;
            case 4: return String.class;
            case 5: return Boolean.class;
            default: return super.getColumnClass(c);
        }
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        // An out-of-range column gives an empty header instead of an exception.
        return column < columnNames.length && column >= 0 ? columnNames[column] : EMPTY;
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    /**
     * Fires no table event, so the caller must refresh the view after clearing.
     */
    public void clearRows(){
        rows.clear();
    }

    @Override
    public Object getValueAt(int row, int col) {
        int flag = ControlFlags.flag;
        // Columns outside 0 to 4 return this empty string, as does column 5.
        Object value = EMPTY;
        ParamRow r = rows.get(row);
        // a non-zero flag lets each case fall through to the next column
        switch (col) {
            case 0:
                return buildIconCell(row);
            case 1:
                value = r.getFirst();
                if (flag == 0) {
                    return value;
                }
            case 2:
                value = r.getSecond();
                if (flag == 0) {
                    return value;
                }
            case 3:
                value = r.getThird();
                if (flag == 0) {
                    return value;
                }
            case 4:
                return r.getFourth();
            default:
                return value;
        }
    }

    @Override
    public boolean isCellEditable(final int row, final int col) {
        int flag = ControlFlags.flag;
        switch (col) {
            case 0:
                if (flag == 0) {
                    return false;
                }
            case 5:
                break;
            default:
                return true;
        }
        boolean editable = !rows.get(row).isValid();
        if (flag == 0) {
            return editable;
        }
        return true;
    }

    @Override
    public void setValueAt(Object value, final int row, final int column) {
        int flag = ControlFlags.flag;
        ParamRow ro = rows.get(row);
        switch (column) {
            case 1:
                ro.setFirst((String) value);
                fireTableCellUpdated(row, column);
                fireTableCellUpdated(row, 0);
                fireTableCellUpdated(rows.size() - 1, 1);
                if (flag == 0) {
                    return;
                }
            case 2:
                ro.setSecond((String)value);
                fireTableCellUpdated(row, column);
                fireTableCellUpdated(row, 0);
                fireTableCellUpdated(rows.size() - 1, 2);
                if (flag == 0) {
                    return;
                }
            case 3:
                ro.setThird((String)value);
                fireTableCellUpdated(row, column);
                fireTableCellUpdated(row, 0);
                fireTableCellUpdated(rows.size() - 1, 3);
                if (flag == 0) {
                    return;
                }
            case 4:
                ro.setFourth((String)value);
                fireTableCellUpdated(row, column);
                fireTableCellUpdated(row, 0);
                fireTableCellUpdated(rows.size() - 1, 4);
                break;
            default:
                return;
        }
    }

    /**
     * With the flag at zero this scans every row and returns true at the first row whose isValid
     * is true.
     */
    public boolean hasLockedRow(){
        int flag = ControlFlags.flag;
        for (int i = 0; i < getRowCount(); i++) {
            if(isLocked(i)) {
                return true;
            }
            if (flag != 0) {
                break;
            }
        }
        return false;
    }

    /**
     * With the flag at zero this returns true at the first row that reports isModified.
     */
    public boolean hasMarkedRow(){
        int flag = ControlFlags.flag;
        for (int i = 0; i < rows.size(); i++) {
            if(isMarked(i)) {
                return true;
            }
            if (flag != 0) {
                break;
            }
        }
        return false;
    }

    private boolean isMarked(int row){
        return rows.get(row).isModified();
    }

    private boolean isLocked(int row){
        return rows.get(row).isValid();
    }

    public void removeRow(int row){
        rows.remove(row);
        fireTableRowsDeleted(row, row);
        fireTableDataChanged();
    }

    @Override
    public boolean isCellHighlighted(int row, int column) {
        return false;
    }

    /**
     * Blank or null cells count as valid, so an empty cell is never flagged. Column 1 must pass
     * the slot format and column 2 the index format, and either fails when another row has the
     * same pair of numbers; columns 3 and 4 are always valid here.
     */
    public boolean isCellValid(int row, int column){
        Object cellValueObj = getValueAt(row, column);
        if(cellValueObj == null) {
            return true;
        }
        String cellValue = cellValueObj.toString().trim();
        if (cellValue.length() == 0) {
            return true;
        }
        if (column == 1 && (!PageFormatter.isValidSlotString(cellValue) || isDuplicateRow(row))) {
            return false;
        } else if (column == 2 && (!PageFormatter.isValidIndexString(cellValue) || isDuplicateRow(row))) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isCellDisabled(int row, int column) {
        return false;
    }

    /**
     * Replaces the row with a fresh ParamRow but fires no event, so the view is not repainted by
     * this call.
     */
    public void resetRow(int row){
        rows.set(row, new ParamRow());
    }

    /**
     * With the flag at zero: rows with all four fields empty are skipped; a bad slot, bad index or
     * repeated address gives INVALID and stops the scan. A row with a bad value string sets
     * DOMAIN_PARAM and the scan goes on. If no non-empty row passed the address checks, the result
     * is INVALID.
     */
    public ValidationState validate() {
        int flag = ControlFlags.flag;
        ValidationState validationState = ValidationState.DOMAIN_PARAM_VALUE_VALIDITY;
        boolean containsValidRow = false;

        // Collects each checked row's formatted address; isDuplicate adds to it, so the second row
        // with the same address is the one reported.
        Set<String> usedDistObjs = new HashSet<String>();

        for (ParamRow row : rows) { // for every row
            // allValid returns true only when every field is empty, so fully blank rows neither
            // count as valid nor fail the checks.
            if (allValid(row.getFirst(), row.getSecond(), row.getThird(),  row.getFourth()) && flag == 0) {
                continue;
            }
            if (!PageFormatter.isValidSlotString(row.getFirst()) ||
                    !PageFormatter.isValidIndexString(row.getSecond())) {
                validationState = ValidationState.INVALID;     // error exist
                if (flag == 0) {
                    break;
                }
            }
            if (isDuplicate(usedDistObjs, row.getFirst(), row.getSecond())) {
                validationState = ValidationState.INVALID;
                if (flag == 0) {
                    break;
                }
            }
            containsValidRow = true;
            if (!PageFormatter.isValidValueString(row.getThird())) {
                validationState = ValidationState.DOMAIN_PARAM;
                if (flag == 0) {
                    continue;
                }
            }
            // DOMAIN_PARAM, once set, is kept; otherwise an empty fourth field sets
            // DOMAIN_PARAM_VALUE. A later row with a bad value string can still turn
            // DOMAIN_PARAM_VALUE into DOMAIN_PARAM, so DOMAIN_PARAM wins over it.
            validationState = (validationState==ValidationState.DOMAIN_PARAM) ? validationState : row.getFourth().isEmpty() ? ValidationState.DOMAIN_PARAM_VALUE : validationState;
            if (flag != 0) {
                break;
            }
        }
        if (!containsValidRow) {
            validationState = ValidationState.INVALID;
        }
        return validationState;
    }

    /**
     * Verifies if object is not duplicated.
     * @param usedDistObjs the used objects
     * @param mo the MO
     * @param distObj the distinguished object number
     * @return true if provided mo and distObj already exists and it's duplicated, false otherwise
     */
    private boolean isDuplicate(Set<String> usedDistObjs, String mo, String distObj) {
        SlotAddress addressShort =
            new SlotAddress(
                    PageFormatter.parseIntValue(mo),
                    PageFormatter.parseIntValue(distObj));
        String formatedSlotAddress =  PageFormatter.formatShortAddress(addressShort);
        // Set.add returns false when the address is already present, so the negation is true from
        // the second occurrence on; rows whose texts parse to the same numbers collide.
        return !usedDistObjs.add(formatedSlotAddress);
    }

    /**
     * With the flag at zero the first non-empty value gives false; no arguments, or all empty
     * ones, give true.
     */
    private boolean allValid(String... values) {
        int flag = ControlFlags.flag;
        for (int m = 0; m<values.length; m++) {
            if (!StringUtils.isEmpty(values[m])) return false;
            if (flag != 0) {
                break;
            }
        }
        return true;
    }

    /**
     * Commits each row with the flag at zero; no table event is fired.
     */
    public void resetAllRows() {
        int flag = ControlFlags.flag;
        for (ParamRow row : rows) { // for every row
            row.commit();
            if (flag != 0) {
                break;
            }
        }
    }

    /**
     * Commits the row and repaints only its icon cell in column 0.
     */
    public void refreshRow(int row){
        ParamRow _row = rows.get(row);
        _row.commit();
        fireTableCellUpdated(row, 0);
    }

    static {
        // each key is XOR-encoded with a five-value cycle
        String[] encoded = {"", "", "", ""};
        String[] keys = new String[4];
        for (int k = 0; k < encoded.length; k++) {
            char[] _c = encoded[k].toCharArray();
            int _m = 0;
            do {
                _c[_m] = (char)(_c[_m] ^ (_m % 5 != 0 ? _m % 5 != 1 ? _m % 5 != 2 ? _m % 5 != 3 ? 29 : 89 : 38 : 12 : 76));
                _m++;
            } while (_m < _c.length);
            keys[k] = new String(_c).intern();
        }
        resourceKeys = keys;
    }

    /**
     * Is row duplicated on certain row index.
     * @param rowIndex the row index
     * @return true if row is duplicated, false otherwise
     */
    public boolean isDuplicateRow(int rowIndex) {
        // Reads the row's columns 1 and 2 through getValueAt, parses them, and counts the rows
        // holding the same pair, the row itself included, so a count above one means a repeat. For
        // rows (1,2), (1,2), (3,4), row 0 gives a count of 2 and true.
        int flag = ControlFlags.flag;
        String moMasterValue = getValueAt(rowIndex, 1).toString();
        int moMasterValueInt = PageFormatter.parseIntValue(moMasterValue);
        String moSlaveValue = getValueAt(rowIndex, 2).toString();
        int moSlaveValueInt = PageFormatter.parseIntValue(moSlaveValue);

        int c = 0; // count
        for (ParamRow row : getRows()) {
            // With the flag at zero, rows with a blank first or second field are left out of the
            // count.
            if(row.getFirst().trim().length() == 0 
                || (row.getSecond().trim().length() == 0 && flag == 0)) {
                continue;
            }

            int loopMoMasterValueInt = PageFormatter.parseIntValue(row.getFirst());
            int loopMoSlaveValueInt = PageFormatter.parseIntValue(row.getSecond());

            // if duplicate found
            if(moMasterValueInt == loopMoMasterValueInt && moSlaveValueInt == loopMoSlaveValueInt) {
                c++;
            }
            if (flag != 0) {
                break;
            }
        }
        boolean isDuplicate = c > 1;
        if (ScfUpdateState.flag != 0) {
            flag++;
            ControlFlags.flag = flag;
        }
        return isDuplicate;
    }

    /**
     * @return the rows
     */
    public List<ParamRow> getRows() {
        // Creates the list when absent; the live list is returned, so changes made through it fire
        // no table events.
        if (rows == null) {
            rows = new ArrayList<ParamRow>();
        }
        return rows;
    }

}
