/*
 * Swing table model whose rows are StreamWriter entries shown in five columns: selection, name,
 * address, hex flag and extra info. It also answers the CellFlags queries (mandatory, missing,
 * valid) that decide how the address cell is flagged. Address checks go through isValidAddress.
 * That method accepts plain numbers, or a recognised hex form parsed to a long and bounded to the
 * unsigned 32-bit range. hasValidSelection combines these checks over all checked rows.
 */
package com.nokia.em.bts.common.logcollection;

import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.widgets.table.CellFlags;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class EntryTableModel extends AbstractTableModel implements CellFlags {

    private String[] columnNames;

    /**
     * Filled only in the constructor; no method adds or removes rows afterwards, so the row count
     * stays fixed.
     */
    private List<StreamWriter> rows = new ArrayList<StreamWriter>();

    /**
     * Largest unsigned 32-bit value, 2^32 - 1.
     */
    private final static long maxUnsignedInt = 4294967295L;

    /**
     * The list must be non-null, as addItems iterates it directly.
     */
    public EntryTableModel( String[] header, List<String> list ) {
        this.columnNames = header;
        addItems( list );
    }

    /**
     * Every row starts unselected.
     */
    private void addItems( List<String> itemNames ) {
        for (String item : itemNames) {
            StreamWriter entry = new StreamWriter( false, item );
            rows.add( entry );
        }
        fireTableDataChanged();
    }

    @Override
    public void setValueAt( Object aValue, int row, int column ) {
        StreamWriter entry = rows.get( row );
        // Only column 0 (checkbox Boolean) and column 2 (address String) are stored; column 1 and
        // any other column are ignored.
        switch (column) {
        case 0:
            // on set value triggered by selecting
            entry.setSelected( ((Boolean) aValue).booleanValue() );
            fireTableCellUpdated( row, column );
            break;
        case 1:
            break;
        case 2:
            // setting hexaddress value
            entry.setAddress( (String) aValue );
            fireTableCellUpdated( row, column );
            break;

        default:
            return;
        }

    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName( int column ) {
        if (column < columnNames.length && column >= 0)
            return columnNames[column];
        else
            return "";
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public Object getValueAt( int row, int column ) {
        StreamWriter entry = rows.get( row );
        // Columns 3 and 4 are display-only here; setValueAt never writes them.
        switch (column) {
        case 0:
            return entry.isSelected();
        case 1:
            return entry.getName();
        case 2:
            return entry.getAddress();
        case 3:
            return entry.isHexStreamId();
        case 4:
            return entry.getExtraInfo();
        }
        // Any column past 4 reads as an empty string.
        return "";
    }

    @Override
    public boolean isMandatory( int row, int col ) {
        StreamWriter entry = rows.get( row );
        // hexAddress
        if (col == 2) {
            // yellow status for edit box if row is selected and StreamID
            // starts
            // with 0x
            if (entry.isSelected() && entry.isHexStreamId()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isValueMissing( int row, int col ) {
        // hexAddress
        StreamWriter entry = rows.get( row );
        if (col == 2) {
            // Missing means an empty address, whether or not the row is selected.
            return entry.getAddress().isEmpty();
        }
        return false;
    }

    @Override
    public boolean isValueValid( int row, int col ) {
        // Blank cells count as valid here, so emptiness is reported only through isValueMissing.
        String value = getValueAt( row, col ).toString().trim();
        if (value == null || value.length() == 0) {
            return true;
        }
        // if col is hexaddress needs to be checked if value is valid format for
        // hex
        if (col == 2) {
            // For column 2 the check is isValidAddress on this row, which reads the row's stream
            // ID through getItemName.
            if (!isValidAddress( row )) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Class<?> getColumnClass( int col ) {
        // Columns 3 and 4 fall back to Object, so no Boolean checkbox is chosen for the hex flag
        // column.
        switch (col) {
        case 0:
            return Boolean.class;
        case 1:
            return String.class;
        case 2:
            return String.class;
        default:
            return super.getColumnClass( col );
        }
    }

    @Override
    public boolean isCellEditable( int row, int column ) {
        StreamWriter entry = rows.get( row );

        // Columns 0, 3, 4 and higher fall through to the default and report editable.
        switch (column) {
        // cell is deactivated
        case 1:
            return false;
            // content of address cell is editable only if row is selected and
            // Stream ID field contains 0x
        case 2:
            return entry.isSelected() && entry.isHexStreamId();
        default:
            return true;
        }
    }

    public String getItemName( int i ) {
        return rows.get( i ).getStreamId();
    }

    public boolean hasValidSelection() {
        // All checked rows must pass, and at least one must be checked. For example, A checked and
        // valid with B unchecked gives true. Checking C with an empty address makes it return
        // false at C. With nothing checked the result stays false.
        boolean result = false;
        for (int i = 0; i < rows.size(); i++) {
            StreamWriter row = rows.get( i );
            // value is selected
            if (row.isSelected()) {
                // checks if hex address has a correct value
                if (!row.getAddress().isEmpty() && isValidAddress( i )) {
                    result = true;
                } else {
                    return false;
                }
            }
        }
        return result;
    }

    private static final String[] hexPatterns = {
            "",
            ""
    };

    /**
     * No table event is fired, so the view must be refreshed separately.
     */
    public void clearSelection() {
        for (StreamWriter item : rows) {
            item.setSelected( false );
        }
    }

    /**
     * Plain numeric text is accepted at once. Otherwise the value is lowercased and trimmed. If it
     * has the hex form, the prefix is dropped and the rest is parsed base 16 and range-checked.
     * Anything else is rejected.
     */
    public boolean isValidAddress( int i ) {
        // if value is number - OK
        String value = getItemName( i );
        if (ComponentUtils.isNumeric( (String) value )) {
            return true;
        }
        // if value is hex
        String updatedValue = value.toString().toLowerCase().trim();
        if (isHexAddress( updatedValue )) {
            String hex = stripHexPrefix( updatedValue );
            // Parsed as a long so values above Integer.MAX_VALUE, up to the 32-bit unsigned limit,
            // still fit.
            long address = Long.parseLong( hex, 16 );
            return isWithinUnsignedRange( address );
        }
        return false;
    }

    public boolean isHexAddress( String value ) {
        // The prefix test runs first and short-circuits, so stripHexPrefix only sees strings that
        // passed it.
        return value.startsWith( hexPatterns[0] )
                && stripHexPrefix( value ).matches( hexPatterns[1] );
    }

    private static String stripHexPrefix( String value ) {
        // Drops exactly the first two characters; shorter strings throw
        // StringIndexOutOfBoundsException.
        return value.substring( 2 );
    }

    public boolean isWithinUnsignedRange( long address ) {
        // For example, 4294967295 is accepted, while 4294967296 and any negative value are
        // rejected.
        return address >= 0 && address <= maxUnsignedInt;
    }

}
