/*
 * Swing table model with a Boolean checkbox column and a read-only name column, one row per
 * CheckableItem. Rows come only from setItems, which rebuilds the whole list unchecked and tells
 * listeners the data changed. Editing column 0 flips the item's flag. hasSelection and
 * clearSelection read and reset those flags for the owning panel.
 */
package com.nokia.em.bts.common.logcollection;

import java.util.List;
import java.util.stream.Collectors;

import javax.swing.table.AbstractTableModel;

/**
 * structure of table model is as follows first column Boolean value used as
 * selected cell for each row second column is a String value representing name
 */
public class CheckableItemTableModel extends AbstractTableModel {

    private final String[] columnNames;

    private final int selectColumn = 0;
    private final int nameColumn = 1;

    private List<CheckableItem> items;

    /**
     * Column headers are taken as given; getColumnCount follows their length.
     */
    protected CheckableItemTableModel( String[] header ) {
        this.columnNames = header;
    }

    /**
     * A null list is ignored and leaves the previous rows in place; any other list replaces every
     * row, all unchecked.
     */
    protected void setItems( List<String> checkableItemNames ) {
        if (null != checkableItemNames) {
            items = checkableItemNames.stream()
                    .map( idString -> new CheckableItem( false, idString ) )
                    .collect( Collectors.toList() );
            fireTableDataChanged();
        }
    }

    @Override
    public int getColumnCount() {
        return (columnNames.length);
    }

    @Override
    public String getColumnName( int col ) {
        String columnName = "";
        if (col < columnNames.length && col >= 0) {
            columnName = columnNames[col];
        }
        return columnName;
    }

    @Override
    public int getRowCount() {
        // Until setItems has been given a list, the table reports zero rows.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Class<?> getColumnClass( final int col ) {
        switch (col) {
        case selectColumn:
            return Boolean.class;
        case nameColumn:
            return String.class;
        default:
            // Columns past the name column fall back to AbstractTableModel's Object type.
            return super.getColumnClass( col );
        }
    }

    @Override
    public Object getValueAt( final int row, final int col ) {
        // Columns other than 0 and 1, and null labels, yield an empty string rather than null.
        Object value = "";
        if (col == selectColumn) {
            value = items.get( row ).isSelected();
        } else {
            if (col == nameColumn) {
                if (null != items.get( row ).getLabel()) {
                    value = items.get( row ).getLabel();
                }
            }
        }
        return value;
    }

    @Override
    public void setValueAt( final Object aValue, final int row, final int col ) {
        if (selectColumn == col) {
            // The cast expects the Boolean that the checkbox editor supplies for column 0; other
            // columns are silently ignored.
            items.get( row ).setSelected( ((Boolean) aValue).booleanValue() );
            fireTableCellUpdated( row, col );
        }
    }

    @Override
    public boolean isCellEditable( final int row, final int col ) {
        // Every column except the name column reports editable, but setValueAt acts only on column
        // 0.
        return (col != nameColumn);
    }

    /**
     * True if one of the rows has selected column value set to true.
     */
    protected boolean hasSelection() {
        // Needs setItems to have run with a non-null list first, since items is read directly.
        return (items.stream().anyMatch( i -> i.isSelected() ));

    }

    /**
     * Sets the selection flag for all items to false.
     */
    protected void clearSelection() {
        // No table event is fired here, so the caller must trigger a repaint for the cleared boxes
        // to show.
        for (CheckableItem item : items) {
            item.setSelected( false );
        }
    }

}
