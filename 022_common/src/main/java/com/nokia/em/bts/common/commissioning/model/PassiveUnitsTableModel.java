/*
 * Holds the rows of an editable Swing table of passive units and keeps one unfilled row available
 * for entering a new unit. A unit whose isValid() returns false counts as that blank row, and each
 * change that removes rows or replaces the list appends a new one if none is left, up to
 * MAXIMUM_ROW_COUNT rows. Column VALUE_INDEX_DELETE_UNIT is a checkbox column that is not stored
 * in the units; every other cell is read from and written to the unit of its row. Call backupUnits
 * to take a snapshot; cancelUnits restores that snapshot and isChanged compares the live rows
 * against it.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class PassiveUnitsTableModel extends AbstractTableModel implements PValidatableTableModel {

    /**
     * Live rows in display order; row index i is element i, and it stays null until init runs, so
     * getRowCount reports 0 before that.
     */
    private List<PassiveUnit> myUnits;
    
    private List<PassiveUnit> myBackupUnits;
    
    private String[] myColumnNames;
    
    /**
     * Once this many rows exist, addEmptyRow does nothing, so a full table has no blank row.
     */
    public static final int MAXIMUM_ROW_COUNT = 100;
    
    public static final int VALUE_INDEX_DELETE_UNIT = 5;
    
    public List<PassiveUnit> getUnits() {
    	return myUnits;
    }
    
    public String[] getColumnNames() {
		return myColumnNames;
	}
    
	public void removeRows( final int[] rowIndices ) {
        // Units are gathered before any removal because removing by index one at a time would
        // shift later indices: with {1, 3}, removing row 1 first would make index 3 point at the
        // former row 4.
        final List<PassiveUnit> deletedUnits = new ArrayList<PassiveUnit>( rowIndices.length );
        for ( int i = 0; i < rowIndices.length; i++ ) {
            deletedUnits.add( myUnits.get( rowIndices[i] ) );
        }
        
        myUnits.removeAll( deletedUnits );
        if ( !hasEmptyRow() ) {
            addEmptyRow();
        }
        fireTableDataChanged();
	}
	
	public void removeRow( final int rowIndex ) {
		
        myUnits.remove( rowIndex );
        if ( !hasEmptyRow() ) {
            addEmptyRow();
        }
        // The deleted-row event always reports the removed index; any appended blank row was
        // already announced as inserted.
        fireTableRowsDeleted( rowIndex, rowIndex );
	}
	
	public void addEmptyRow() {
		// Appends at the end and fires an insert event for just that row, which is why callers
		// fire their own events only for their own changes.
		if ( getRowCount() < MAXIMUM_ROW_COUNT ) {
			final PassiveUnit newUnit = new PassiveUnit();
			final int row = myUnits.size();
			myUnits.add( row, newUnit );
			fireTableRowsInserted( row, row );
		}
	}

	public int getRowCount() {
		if ( myUnits == null ) {
			return 0;
		} 
		return myUnits.size(); 
	}

	public int getColumnCount() {
		if ( myColumnNames == null ) {
            return 0;
        }
		return myColumnNames.length;
	}
	
	@Override
	public String getColumnName( final int columnIndex ) {
		return myColumnNames[columnIndex];
	}
	
	@Override
	public boolean isCellEditable( final int rowIndex, final int columnIndex ) {
		//DeleteUnit cell is editable only when the row has content
		if (columnIndex == VALUE_INDEX_DELETE_UNIT ) {
			return isDeleteUnitCellEnabled( rowIndex );
		}
		return true;
	}

	@Override
	public Object getValueAt( final int rowIndex, final int columnIndex ) {
		//DeleteUnit cell is always shown unchecked
		if ( columnIndex == VALUE_INDEX_DELETE_UNIT ) {
			return Boolean.FALSE;
		} 
		return myUnits.get( rowIndex ).getValue( columnIndex	);
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#setValueAt(java.lang.Object, int, int)
	 */
	@Override
	public void setValueAt( final Object aValue, final int rowIndex, final int columnIndex ) {
		myUnits.get( rowIndex ).setValue( columnIndex, aValue );
		fireTableCellUpdated( rowIndex, columnIndex );
	}

	@Override
	public boolean isMandatory( final int row, final int column ) {
		return false;
	}

	@Override
	public boolean isValid( final int row, final int column ) {
		return true;
	}

	@Override
	public boolean isMissing( final int row, final int col ) {
		return myUnits.get( row ).isValueMissing( col );
	}
	
	/**
	 * Scans all rows without stopping early and keeps the indexOf result for the last unit failing
	 * isValid(); returns -1 when every unit is valid or the list is empty.
	 */
	private int getEmptyRowIndex() {
		int returnValue = -1;
		for ( Iterator<PassiveUnit> iterator = myUnits.iterator(); iterator.hasNext(); ) {
			PassiveUnit someUnit = iterator.next();
			if ( !someUnit.isValid() ) {
				returnValue = myUnits.indexOf( someUnit );
			}
		}
		
		return returnValue;
	}

	public boolean isEmptyRow( final int rowIndex ) {
		return getEmptyRowIndex() == rowIndex;
	}
	
	public boolean hasEmptyRow() {
		return getEmptyRowIndex() != -1;
	}
	
	public void init( final List<PassiveUnit> units , final String[] columnNames ) {
		// Wraps the caller's list in a new ArrayList so later row removals and additions leave the
		// list passed in unchanged.
		myUnits = new ArrayList<PassiveUnit>( units );
		myColumnNames = columnNames;
		if ( !hasEmptyRow() ) {
			addEmptyRow();
		}
		fireTableDataChanged();
	}
	
	/**
	 * Backups current units.
	 */
	public void backupUnits() {		
		
		if ( myBackupUnits == null ) {
			myBackupUnits = new LinkedList<PassiveUnit>(); 
		}
		myBackupUnits.clear();
		// Replaces the previous snapshot with a clone() of each current unit, in row order, which
		// cancelUnits and isChanged later use.
		for ( Iterator<PassiveUnit> iter = myUnits.iterator(); iter.hasNext(); ) {
			PassiveUnit someUnit = iter.next();
			PassiveUnit cloneUnit =(PassiveUnit)someUnit.clone();
			myBackupUnits.add( cloneUnit );
		}
	}
	
	/**
	 * Cancels table model.
	 */
	public void cancelUnits() {
		// Rebuilds the live list from the snapshot in the same order; without an earlier
		// backupUnits call the table is simply left empty.
		myUnits.clear();
		if ( myBackupUnits != null ) {
			for ( Iterator<PassiveUnit> iter = myBackupUnits.iterator(); iter.hasNext(); ) {
				PassiveUnit someUnit = iter.next();
				myUnits.add( someUnit );
			}
		}
		
		fireTableDataChanged();
		
	}
	
	public boolean isChanged() {
		int i = 0; 
		// Needs backupUnits to have run first. Rows are compared by position, field by field, so a
		// different row count, a reordering or any edited field counts as a change.
		if ( myUnits.size() != myBackupUnits.size() ) {
			return true;
		}
		for ( Iterator<PassiveUnit> iter = myBackupUnits.iterator(); iter.hasNext(); ) {
			PassiveUnit backup = iter.next();
			if ( !( myUnits.get( i ).getComment().equals( backup.getComment() )  &&
				myUnits.get( i ).getName().equals( backup.getName() ) &&
				myUnits.get( i ).getProductCode().equals( backup.getProductCode() ) &&
				myUnits.get( i ).getSerialNumber().equals( backup.getSerialNumber() ) && 
				myUnits.get( i ).getVersion().equals( backup.getVersion() ) ) ) {
				return true;
			}
			i++;
		}
		
		return false;
		
	}
	
	public Class<?> getColumnClass( final int columnIndex ) {

		// Reporting Boolean lets a JTable show this column as checkboxes; the other columns fall
		// back to the superclass default.
		if ( columnIndex == VALUE_INDEX_DELETE_UNIT ) {
			return Boolean.class;
		} 
		return super.getColumnClass( columnIndex );
	}
	
	public boolean isDeleteUnitCellEnabled( final int row ) {
		boolean returnValue = false;
		final PassiveUnit passiveUnit = myUnits.get( row );
		final StringBuilder sBuilder = new StringBuilder();
		sBuilder.
			append( passiveUnit.getComment() ).append( passiveUnit.getName() ).
			append( passiveUnit.getProductCode() ).append( passiveUnit.getSerialNumber() ).
			append( passiveUnit.getVersion() );
		// The five fields are joined and the row counts as having content when the result is
		// non-empty; a null field adds the text "null", so it counts as content too.
		if ( sBuilder.toString() != null && !sBuilder.toString().isEmpty() ) {
			returnValue = true;
		}
		return returnValue;
		
	}
}
