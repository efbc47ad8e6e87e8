package com.nokia.em.elm.gui.widgets.cfg;

import com.nokia.em.elm.model.cm.cfgitem.CellEditabilityVerifier;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemAccess;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;
import com.nokia.em.elm.model.cm.cfgitem.Column;
import com.nokia.em.poseidon.widgets.edittable.PEditTableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * CfgTableModel class extends AbstractTableModel
 * and is our representation of the model of the data
 * and is backed-up by a CfgTable instance.
 * Only the visible columns of the CfgTable are exposed.
 */
public class CfgTableModel extends AbstractTableModel 
implements InPlaceEditableTableModel, PEditTableModel {

	private static final long serialVersionUID = 16012006L;

	private CfgTable cfgTable;
	
	private List<Column> columns;

	public CfgTableModel(CfgTable cfgTable){
		// Only visible columns are kept, so UI column indexes differ from CfgTable column indexes;
		// always map through getModelColumnIndexForUIIndex.
		this.columns = new ArrayList<Column>();
		if(cfgTable == null) {
			throw new IllegalArgumentException("CfgTableModel needs a non-null CfgTable instance to initialize itself.");
		}
		this.cfgTable = cfgTable;
		// skip non-visible columns
		for (Column column : this.cfgTable.getColumns()) {			
			if (column.isVisible()) {
				columns.add(column);
			}
		}
	}
	
	public String getLabel() {
		return cfgTable.getLabel();
	}
	
	@Override
	public CellEditabilityVerifier getCellEditabilityVerifier() {
		return cfgTable.getEditOptions().getCellEditabilityVerifier();
	}
	
	/**
	 * Proxy to this.cfgTable.getEditOptions().isVariableRows()
	 */
	public boolean isVariableRows() {
		return cfgTable.getEditOptions().isVariableRows();
	}	

	/**
	 * Proxy to this.cfgTable.getEditOptions().getMaxRows()
	 */	
	@Override
	public int getMaxRows() {
		return cfgTable.getEditOptions().getMaxRows();
	}
	
	/**
	 * Returns the CfgTable column shown at the given UI column index.
	 * @param index - UI index of the column
	 * @return
	 */
	public Column getColumn(int index) {
		// Maps from UI index to CfgTable index, e.g. with column 1 hidden, UI index 1 returns
		// CfgTable column 2.
		index = getModelColumnIndexForUIIndex(index);
		return cfgTable.getColumn(index);		
	}
	

	private int getModelColumnIndexForUIIndex(int columnIndex) {
		Column col = columns.get(columnIndex);
		return col.getColumnIndex();
	}	

	@Override
	public int getFirstEditableColumnIndex() {
		// Returns getColumnCount() when no column is editable, so callers must check the result is
		// in range.
		int columnIndex = 0;
		while (columnIndex < getColumnCount() && !isColumnEditable(columnIndex)) {
			columnIndex++;
		}
		return columnIndex;
	}	
	
	public List<Object> getRow(int index) {
		return cfgTable.getRow(index);
	}
	

	
	/**
	 * Getter for the number of rows in the table
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	@Override
	public int getRowCount() {
		// The constructor rejects a null table, so this branch never runs.
		if(this.cfgTable == null) {
			return 0;
		} else {
			return this.cfgTable.getData().size();
		}
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	@Override
	public int getColumnCount() {
		if(this.cfgTable == null) {
			return 0;
		} else {
			return columns.size();
		}
	}
	

	@Override
	public List<Object> addEmptyRow(){
		List<Object> emptyRow = cfgTable.addEmptyRow();
        // Assumes cfgTable appends the new row at the end.
        int newRow = getRowCount() - 1;
        fireTableRowsInserted(newRow,newRow);
        return emptyRow;
	}		

		
	@Override
	public void deleteRow(int row) {
		cfgTable.deleteRow(row);
        fireTableRowsDeleted(row, row);		
	}
	
	private Object getObjectAt(int rowIndex, int columnIndex) {
		int columnIndexInCfgRow = getModelColumnIndexForUIIndex(columnIndex);
		// Rows are indexed by raw CfgTable index; the UI column must be mapped first.
		return ((List<?>) cfgTable.getData().get(rowIndex)).get(columnIndexInCfgRow);
	}
	
	public CfgItem getItemAt(int rowIndex, int columnIndex) {
		Object data = getObjectAt(rowIndex, columnIndex);
		return data instanceof CfgItem ? (CfgItem)data : null;
	}
	
	/**
	 * Gets the value from a CfgItem or the regular
	 * value. 
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object data = getObjectAt(rowIndex, columnIndex);
		// CfgItemImpl cells show their value; other cells are returned as stored.
		return data instanceof CfgItemImpl ? ((CfgItemImpl)data).getValue() : data;
	}
	
	/**
	 * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
	 */
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		//not doing anything - value depends on widget updating the model
	}


	/**
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	@Override
	public String getColumnName(int columnIndex) {
		columnIndex = getModelColumnIndexForUIIndex(columnIndex);
		return cfgTable.getColumn(columnIndex).getName();
	}
	
	/**
	 * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		columnIndex = getModelColumnIndexForUIIndex(columnIndex);
		return cfgTable.getColumn(columnIndex).getType();
	}
	
	/**
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {	
		CellEditabilityVerifier editabilityVerifier = 
				cfgTable.getEditOptions().getCellEditabilityVerifier();		
		if (editabilityVerifier != null) {
			// The verifier can only narrow: a column not holding CfgItems is never editable.
			return isColumnEditable(columnIndex)
				&& editabilityVerifier.isCellEditable(this, rowIndex, columnIndex);
		} else {
			return isColumnEditable(columnIndex);
		}
	}
	
	private boolean isColumnEditable(int columnIndex) {
		// A column is editable only if its declared type is CfgItem or a subtype.
		if(CfgItem.class.isAssignableFrom(getColumnClass(columnIndex))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Always returns null.
	 */
	public Class getCellClass(int row, int column) {
		return null;
	}

	/**
	 * Returns null for cells that do not hold a CfgItem.
	 */
	public String getCellToolTipText(int row, int column) {		
		// getItemAt returns null for non-CfgItem cells; such cells get no tooltip.
		CfgItem item = getItemAt(row, column);
		return item == null ? null : item.getValueAsText();
	}

	/**
	 * Cells are never reported as deleted.
	 */
	public boolean isCellDeleted(int row, int column) {
		return false;
	}

	/**
	 * Relies on CfgItem being received
	 */
	public boolean isCellModified(int row, int column) {		
		return getItemAt(row, column).isModified();
	}

	/**
	 * Relies on CfgItem being received
	 */
	public boolean isCellDisabled(int row, int column) {
		return getItemAt(row, column).getAccess() == CfgItemAccess.READONLY;
	}
}
