package com.nokia.em.elm.gui.widgets.cfg;

import com.nokia.em.elm.model.cm.cfgitem.CellEditabilityVerifier;

import java.util.List;

import javax.swing.table.TableModel;

/**
 * Modified table model. The following table editing behaviors can be implemented using this interface:
 * 
 *  User can add more rows using delegated Add new row component
 *  User can delete a row via the delete component next to the row
 */
public interface InPlaceEditableTableModel extends TableModel {

	/**
	 * Returns the index of the first editable column. This will be edited from 
	 * the Add new row component and where the label 'Add new row' is placed.
	 * 
	 * @return first editable column's index
	 */
	int getFirstEditableColumnIndex();
	
	/**
	 * Returns objects verifying whether a table cell (or table row) can be edited.
	 * 
	 * @return cell  editability verifier
	 */
	CellEditabilityVerifier getCellEditabilityVerifier();
	
	/**
	 * Adds empty row and returns new empty row in list, when user has
	 * selected 'Add new row' component. Return null is adding empty rows
	 * is disabled for this table model.
	 * 
	 * @return new row content, or null is new row cannot be added.
	 */
	List<Object> addEmptyRow();
	
	/**
	 * Deletes a row, when user has selected Delete icon next to the row.
	 * 
	 * @param rowIndex row index
	 */
	void deleteRow(int rowIndex);

	/**
	 * The maximum number of row in the table. When this number is reached
	 * the add row component is disabled.
	 * 
	 * @return maximum number
	 */
	int getMaxRows();
}
