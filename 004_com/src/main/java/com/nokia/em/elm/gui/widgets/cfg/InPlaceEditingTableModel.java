package com.nokia.em.elm.gui.widgets.cfg;

import com.nokia.em.elm.model.cm.cfgitem.CellEditabilityVerifier;

import java.util.List;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * Special table model to enable in place editing of tables. The model maintains one additional
 * row after the given data rows and one additional column after the data columns.
 * 
 * The additional row contains the 'Add new row' text in the first editable column.
 * 
 * The additional column contains the 'Delete' component belonging to the data row in same row.
 * 
 *  User can add more rows using delegated Add new row component
 *  User can delete a row via the Delete component
 */
public class InPlaceEditingTableModel extends AbstractTableModel implements TableModel {

	private static final long serialVersionUID = 13032006L;

	/** Name for the delet column. */
	private static final String DELETED_COLUMN_NAME = "Delete";

    /** Text of the Add new row component */
    private static final String ADD_NEW_ROW_TEXT = "Add new row";    
    
	
	/** Delegate containing the data and additional column descriptions */
	private InPlaceEditableTableModel tableModel;
	
	/**
	 * Constructs a new in place editing table model with given delegate.
	 * 
	 * @param tableModel
	 */
	public InPlaceEditingTableModel(InPlaceEditableTableModel tableModel){
		this.tableModel = tableModel;
	}
	
	public int getRowCount() {
		// One extra row holds the 'Add new row' component after the delegate's data rows.
		return tableModel.getRowCount()+1;
	}

	public int getColumnCount() {
		// One extra column holds the Delete component after the delegate's data columns.
		return tableModel.getColumnCount()+1;		
	}

	public String getColumnName(int columnIndex) {
		// Data column indexes pass through; the single extra index maps to Delete and anything
		// else is rejected.
		if(columnIndex < tableModel.getColumnCount() && columnIndex >= 0){
			return tableModel.getColumnName(columnIndex);
		}
		else if(columnIndex == getDeleteComponentColumnIndex()){
			return DELETED_COLUMN_NAME;
		}
		
		throw new IllegalArgumentException("Illegal column index "+columnIndex);
	}

	public Class<?> getColumnClass(int columnIndex) {
		if(columnIndex < tableModel.getColumnCount() && columnIndex >= 0){
			return tableModel.getColumnClass(columnIndex);
		}
		else if(columnIndex == getDeleteComponentColumnIndex()){
			return DeletionFlag.class;
		}
		
		throw new IllegalArgumentException("Illegal column index "+columnIndex);
	}
	
	/**
	 * Row index for the component that is used to add new rows.
	 * 
	 * @return row index to contain add new row component
	 */
	public int getAddNewRowRowIndex(){
		// The helper row is always last; with an empty delegate it is row 0.
		return getRowCount() -1;
	}
	
	/**
	 * Column index of the Add new row component.
	 * 
	 * @return column for the add new row component 
	 */
	public int getAddNewRowComponentColumnIndex(){
		return tableModel.getFirstEditableColumnIndex();
	}
	
	/**
	 * Column index for the delete components. Delete row components are only available
	 * for data rows in table.
	 * @return column index for Delete component
	 */
	public int getDeleteComponentColumnIndex(){
		return getColumnCount() - 1;
	}

	/**
	 * Adds new empty row to the table. 
	 * 
	 * @return new empty row, or null, if not supported
	 */
	public List<Object> addEmptyRow(){
		return tableModel.addEmptyRow();
	}
	
	/**
	 * Deletes a row from the table. Throws illegal argument exception if rowIndex is not
	 * data row.
	 * 
	 * @param rowIndex row index of the row to be deleted
	 */
	public void deleteRow(int rowIndex){
		Logger.getLogger(getClass()).debug("InPlaceEditingTableModel.deleteRow called");
		// Only data rows may be deleted; the helper row index equals the delegate's row count and
		// is rejected. Negative indexes reach the delegate unchecked.
		if(rowIndex<tableModel.getRowCount()){
			tableModel.deleteRow(rowIndex);
			return;
		}
		throw new IllegalArgumentException("Illegal row index for deletion "+rowIndex);		
	}
	
	/**
	 * Check if cell is editable. If cell is data cell, the delegate's methods will be used. The add
	 * row components is only editable, when more rows can be added to table. Delete components are
	 * editable according to the delegate's cell editability verifier, or always if it has none.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		
		boolean isCellEditable = false;
		
		// The helper row is tested first, so its Delete cell is never editable even though it lies
		// in the Delete column.
		if(rowIndex == getAddNewRowRowIndex()){
			
			/* 'Add new row' row. Only the Add new row component in the first editable
			 * column is editable. */
			
			if(columnIndex == tableModel.getFirstEditableColumnIndex() && 
					tableModel.getRowCount() < tableModel.getMaxRows()){
				isCellEditable = true;
			}
			
		}
		else if(columnIndex == getDeleteComponentColumnIndex()){
			
			/* Delete column. Editable according to delegate. */
			
			CellEditabilityVerifier verifier = tableModel.getCellEditabilityVerifier();
			if(verifier != null){
				isCellEditable = verifier.isCellEditable(tableModel, rowIndex, columnIndex);
			}
			else{
				isCellEditable = true;
			}
			
		}
		else if(rowIndex<tableModel.getRowCount() && columnIndex<tableModel.getColumnCount() && 
				rowIndex>=0 && columnIndex>=0){
			
			/* Data row. Edit according to delegate. */
			
			isCellEditable = tableModel.isCellEditable(rowIndex, columnIndex);
			
		}
		else{
			throw new IllegalArgumentException("Illegal column index or row index: column index "+columnIndex+", row index "+
					rowIndex);
		}
		
		return isCellEditable;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		
		Object content;
		
		
		// The helper row is checked before the Delete column so its last cell returns an empty
		// string rather than a delete value.
		if(rowIndex == getAddNewRowRowIndex() ){
			
			/* The helper row only contains the label 'Add new row', which is
			 * the first editable column's 'value'. 
			 * */
			
			if(columnIndex == tableModel.getFirstEditableColumnIndex()){
				content = ADD_NEW_ROW_TEXT;
			}
			else{
				content = "";
			}
		}
		else if(columnIndex == getDeleteComponentColumnIndex()){
			
			/* Delete columns only contain a delete button for a data row. Button does
			 * not have value. */
			
			/* Table model does not actually check the content of these columns so we can
			 * return whatever object we want. */
			content = "";						

		}		
		else if(rowIndex<tableModel.getRowCount() && columnIndex<tableModel.getColumnCount() && 
				rowIndex>=0 && columnIndex>=0){

			/* Data row */
			
			content = tableModel.getValueAt(rowIndex, columnIndex);
		}
		else{
			throw new IllegalArgumentException("Illegal column index or row index: column index "+columnIndex+", row index "+
					rowIndex);			
		}
		
		
		return content;
	}
	

	public void setValueAt(Object value, int rowIndex, int columnIndex) {

		/* Check first if must ignore. */
		if(columnIndex == getDeleteComponentColumnIndex()){
			return;
		}

		/* Data row value is sent to delegate. */
		if(rowIndex<tableModel.getRowCount() && columnIndex<tableModel.getColumnCount() && 
				rowIndex>=0 && columnIndex>=0){
			
			tableModel.setValueAt(value, rowIndex, columnIndex);
		}
		
		/* Values for the Add new row row are ignored; any other index is illegal. */
		else if(rowIndex != getAddNewRowRowIndex()){
			
			throw new IllegalArgumentException("Illegal column index or row index: column index "+columnIndex+", row index "+
					rowIndex);			
		}		
	}
	
	public void addTableModelListener(TableModelListener l) {
		// Listeners are registered on the delegate, so events carry delegate row indexes, which
		// coincide with data rows here.
		tableModel.addTableModelListener(l);
	}

	public void removeTableModelListener(TableModelListener l) {
		tableModel.removeTableModelListener(l);
	}
	
	/**
	 * Delete flag used in Delete column cells. Object is not used unless a custom
	 * renderer and editor uses it.
	 */
	public class DeletionFlag{
		
		/** Is row deleted flag */
		private boolean deleted;
		
		/**
		 * Constructs a new deletion flag.
		 * 
		 * @param deleted
		 */
		public DeletionFlag(boolean deleted){
			this.deleted = deleted;
		}

		public boolean isDeleted() {
			return deleted;
		}

		public void setDeleted(boolean deleted) {
			this.deleted = deleted;
		}
		
		
	}
}
