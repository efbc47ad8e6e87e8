package com.nokia.em.bts.common.logcollection;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model that is responsible for storing the TTI trace ID data.
 */
public class LogCollectionTtiTraceTableModel extends AbstractTableModel implements PValidatableTableModel {
    
    private String[] myColumnNames;
    private List<LogCollectionTtiTraceID> myTraceIDList = new ArrayList<LogCollectionTtiTraceID>();

    /**
     * 4294967295 is 2^32 - 1, the largest unsigned 32-bit value.
     */
    private static final long MAX_MASKING_VALUE = 4294967295L; //FFFFFFFF
    private static final int MIN_MASKING_VALUE = 0; //00000000

    /**
     * Constructor.
     */
    public LogCollectionTtiTraceTableModel(final String[] columnNames, final List<String> traceIDList) {
        myColumnNames = columnNames;
        initTableContents(traceIDList);
    }

    /**
     * Initialize table contents. Fill in "List<LogCollectionTtiTraceID> myTraceIDList with values of StringList traceIDList"
     * @param traceIDList TTI trace IDs as string list.
     */
    private void initTableContents(final List<String> traceIDList) {
        for (final String id : traceIDList) {
            // Every row starts unselected.
            final LogCollectionTtiTraceID ttiTraceElement = new LogCollectionTtiTraceID(false, id);
            myTraceIDList.add(ttiTraceElement);
        }

        fireTableDataChanged();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setValueAt(final Object value, final int rowIndex, final int columnIndex) {

        LogCollectionTtiTraceID traceID = myTraceIDList.get(rowIndex);

        switch (columnIndex) {
        case LogCollectionTtiTraceTable.TRACE_SELECTION_INDEX:
            // Column 0 values must be Boolean, or the cast throws ClassCastException.
            traceID.setModified((Boolean) value);
            fireTableCellUpdated(rowIndex, columnIndex);
            break;

        case LogCollectionTtiTraceTable.TRACE_MASKING_INDEX:
            // Column 2 values must be String; handleDocumentChanged passes the field text here.
            traceID.setMasking((String) value);
            fireTableCellUpdated(rowIndex, columnIndex);
            break;
        // Writes to the ID and other columns are ignored.
        default:
            break;
        }
    }

    /**
    {@inheritDoc}
    */
    @Override
    public int getColumnCount() {
        return myColumnNames.length;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getColumnName(final int columnIndex) {
        if ((columnIndex >= myColumnNames.length) || (columnIndex < 0)) {
            return "";
        } else {
            return myColumnNames[columnIndex];
        }
    }

    @Override
    public int getRowCount() {
        return myTraceIDList.size();
    }

    /**
     * @{inheritDoc}
     * Get cell value stored in the table.
     *   
     * @param row
     *            The number of row which value will be returned.
     * @param col
     *            The number of column which value will be returned.
     */
    @Override
    public Object getValueAt(final int row, final int col) {
        LogCollectionTtiTraceID  traceIDRow = myTraceIDList.get(row);

        switch (col) {
        case LogCollectionTtiTraceTable.TRACE_SELECTION_INDEX:
            return traceIDRow.isSelected();

        case LogCollectionTtiTraceTable.TRACE_ID_INDEX:
            return traceIDRow.getTraceID();
            
        case LogCollectionTtiTraceTable.TRACE_MASKING_INDEX:
            return traceIDRow.getMasking();
            
        case LogCollectionTtiTraceTable.TRACE_MASKING_ENABLE_INDEX:
            return traceIDRow.isMaskingEnabled();

        case LogCollectionTtiTraceTable.TRACE_INFO_DESC_INDEX:
            return traceIDRow.getInfoDescription();
        default:
            return "";
        }
    }

    @Override
    public boolean isMandatory(final int row, final int column) {
        LogCollectionTtiTraceID  traceIDRow = myTraceIDList.get(row);
        // A mask is required only when the row is selected and masking is enabled for it.
        return column == LogCollectionTtiTraceTable.TRACE_MASKING_INDEX && traceIDRow.isSelected() && traceIDRow.isMaskingEnabled();
    }

    /**
     * Checks if given cell is missing value.
     *
     * @param row
     *            The number of row in question.
     * @param column
     *            The number of column in question.
     * @return true if the cell should be marked as missing.
     */
    @Override
    public boolean isMissing(final int row, final int column) {
        LogCollectionTtiTraceID  traceIDRow = myTraceIDList.get(row);
        // Emptiness is reported regardless of selection; isMandatory decides whether it counts.
        return column == LogCollectionTtiTraceTable.TRACE_MASKING_INDEX && traceIDRow.getMasking().isEmpty();
    }

    /**
     * Checks that given cell value is valid.
     *
     * @param row
     *            The number of row in question.
     * @param column
     *            The number of column in question.
     * @return true if the cell value is ok or if the value should not be validated.
     */
    @Override
    public boolean isValid(final int row, final int column) {
        final String content = getValueAt(row, column).toString().trim();
        //If the content is not empty, then proceed to check if it is valid and in range.
        if ((null == content || 0 == content.length())) {
            // Empty content counts as valid here; a missing mandatory value is reported by
            // isMissing instead.
            return true;
        } else {
            if ((column == LogCollectionTtiTraceTable.TRACE_MASKING_INDEX) && (!isMaskingValueValidAndInRange(row))) {
                //If wrong mask value then return false.
                return false;
            }
            return true;
        }
    }

    /**
     * @{inheritDoc}
     * Sets class of that specific column whether the contents will be string, checkbox, etc.
     */
    @Override
    public Class<?> getColumnClass(final int columnIndex) {

        switch (columnIndex) {
        case LogCollectionTtiTraceTable.TRACE_SELECTION_INDEX:
            return Boolean.class;
        case LogCollectionTtiTraceTable.TRACE_ID_INDEX:
            return String.class;
        case LogCollectionTtiTraceTable.TRACE_MASKING_INDEX:
            return String.class;
        default:
            return super.getColumnClass(columnIndex);
        }
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public boolean isCellEditable(final int row, final int column) {
        LogCollectionTtiTraceID  traceIDRow = myTraceIDList.get(row);
        switch (column) {
        case LogCollectionTtiTraceTable.TRACE_ID_INDEX:
            // The ID column is read-only whatever the row state.
            return false; //TTI trace description textfield is not editable for user

        case LogCollectionTtiTraceTable.TRACE_MASKING_INDEX:
            //Check if selection checkbox and masking enable checkbox clicked
            return traceIDRow.isSelected() && traceIDRow.isMaskingEnabled();
            
        default:
            // All other columns are editable, including the selection checkbox.
            return true;
        }
    }

    /**
     * Gets the actual bit mask value of the given row.
     *
     */
    public String getBitMask(final int row) {
        LogCollectionTtiTraceID  traceIDRow = myTraceIDList.get(row);
        return traceIDRow.getActualMaskingValue();
    }

    /**
     * For getting whether some TTI trace ID is checked (activated). 
     * If one is clicked, the value of return will be true, otherwise false
     * @return Boolean if a TTI trace ID is selected
     */
    public boolean hasTraceIDCheckedAndAllValid() {
        boolean hasRowValid = false;
        for (int x = 0; x < myTraceIDList.size(); x++) {
            LogCollectionTtiTraceID  traceID = myTraceIDList.get(x);
            //If selection checkbox is checked then proceed to check for masking value.
            if (traceID.isSelected()) {

                //if masking mask value is empty then return false.
                if (traceID.getMasking().isEmpty()) {
                    // A selected row with an empty mask fails the whole check, even when other
                    // rows are valid.
                    return false;
                }

                //If wrong mask value then return false. don't do anything else.
                //check value if it is hexadecimal and in allowed range.
                if (!isMaskingValueValidAndInRange(x)) {
                    return false;
                }
                hasRowValid = true;
            }
        }
        // False when no row is selected, so an empty selection cannot enable starting.
        return hasRowValid;
    }

    /**
     * For clearing the value of all checkbox in the TTI trace table.
     */
    public void clearAllCheckbox() {
        for (LogCollectionTtiTraceID traceID : myTraceIDList) {
            traceID.setModified(false);
        }
        fireTableDataChanged();
    }

    /**
     * Checks whether the given masking value on the specified row of the table is within valid range.
     * If there is value for bit mask in the specified table cell of TTI trace ID table, then
     * checks the value, if it is hexadecimal and in 0x0 to 0xFFFFFFFF range.
     *
     * @param rowIndex
     *            Index of row in interest.
     * @return <code>true</code> if the value is within allowed range, otherwise <code>false</code>.
     */
    public boolean isMaskingValueValidAndInRange(final int rowIndex) {
        Object objMasking = getBitMask(rowIndex);
        if (TextUtils.isNullOrEmpty((String) objMasking)) {
            // An empty or null mask is treated as valid; checks for a required value are made
            // elsewhere.
            return true;
        }

        // Lowercasing makes an "0X" prefix acceptable to the "0x" check below.
        String maskingValue = objMasking.toString().toLowerCase().trim();
            
        if (isValidHexadecimalValue(maskingValue)) {
                String hexValue = remove0x(maskingValue);
                // Cannot overflow in practice: the text field allows at most 10 characters, so at
                // most 8 hex digits follow "0x". For example, "0xffffffff" parses to 4294967295,
                // which is inside the range.
                long longValue = Long.parseLong(hexValue, 16);
                return isMaskingInRange(longValue);
        }
            
        return false;
    }


    /**
     * Checks whether the string is a hexadecimal value with prefix "0x".
     *
     * @param value
     *            String to read.
     * @return <code>true</code> if the string is hexadecimal with prefix "0x".
     */
    public boolean isValidHexadecimalValue(final String value) {
        // "0x" alone fails because the regex needs at least one digit.
        return value.startsWith("0x") && remove0x(value).matches("[0-9A-Fa-f]+");
    }

    /**
     * Removes "0x" from a string. Does not care if the string contains it or not.
     * 
     * @param value
     *            Value to transform.
     * @return Input string without the first characters.
     */
    private static String remove0x(final String value) {
        // This assumes at least two characters; shorter input throws
        // StringIndexOutOfBoundsException.
        return value.substring(2);
    }

    /**
     * Checks whether the give masking value is valid ie in range 0x00000000 to 0xFFFFFFFF.
     * 
     * @param masking
     *            masking value to check as long data type.
     * @return <code>true</code> if the value is in allowed range.
     */
    public boolean isMaskingInRange(final long masking) {
        // MIN_MASKING_VALUE is widened to long for the comparison.
        return masking >= MIN_MASKING_VALUE && masking <= MAX_MASKING_VALUE;
    }
}
