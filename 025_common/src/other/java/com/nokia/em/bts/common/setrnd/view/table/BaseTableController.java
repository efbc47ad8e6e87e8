/*
 * Drives an EditorTable through its entry model: it commits, deletes and reselects rows, writes
 * edited text into the current cell, loads at most ten entries, and marks bad name (column 1) and
 * value (column 2) cells with translated error messages. The constructor installs a
 * CellEditorFactory bound to this controller, so the editors it builds send focus and input events
 * back into these methods. Subclasses share the table, view and translator fields. The static
 * singleStep flag is shared by every controller and by the editor factory, and it switches loops
 * to one pass and turns off early returns.
 */
package com.nokia.em.bts.common.setrnd.view.table;

import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.setrnd.model.RndEntry;
import com.nokia.em.bts.common.setrnd.utils.I18nUtils;
import com.nokia.em.bts.common.setrnd.utils.ReferenceUtils;
import com.nokia.em.bts.common.setrnd.view.BaseView;
import com.nokia.em.poseidon.frameworks.i18n.Translator;

import java.util.List;

public abstract class BaseTableController {
	protected EditorTable table;
	protected BaseView view;
	
	protected Translator messages;
	
	/**
	 * Static, so one value covers all controllers and CellEditorFactory;
	 * ListTableController.loadEntries toggles it.
	 */
	public static boolean singleStep = false;
	
	public BaseTableController(BaseView view, EditorTable table){
		// Passes the runtime class, so a subclass instance asks for the translator of its own
		// class.
		messages = I18nUtils.getTranslator(this.getClass());
		
		this.view = view;
		this.table = table;
		// The factory keeps this controller, and the listeners it attaches to editors receive it.
		CellEditorFactory factory = new CellEditorFactory(this);
		this.table.setEditorFactory(factory);
	}
	
	public EditorTable getTable(){
		return table;
	}
	
	public BaseView getView() {
		return view;
	}
	
	/**
	 * The row is committed in the model first and then the table is refreshed, so the view shows
	 * the committed row.
	 */
	public void commitChanges(){
		table.getEntryModel().commitRow();

		table.refresh();
	}
	
	public void commitEditIfNeeded(){
		int selectedColumn = table.getEditingColumn();
		ValidationState state = table.getEntryModel().getState();
		//Commits the row if the table is not complete and if there is no error in the browsed entry
		if(!getTable().isComplete() && !state.equals(ValidationState.INVALID) && selectedColumn != 5){ 
			commitChanges();
		}
	}
	
	public void disableTable() {
		// Editing stops before the table is disabled, so no editor stays open on a disabled table.
		clearTable();
		table.setEnabled(false);
	}

	public void enableTable() {
		table.setEnabled(true);
	}
	
	public void enableAndReset() {
		table.setEnabled(true);
		table.stopEditing();
	}
	
	public void clearTable(){
		table.stopEditing();
	}
	
	public void refreshView(){
		view.refresh();
	}
	
	public void removeRow(int row){
		// Refreshes first so that the state and row count read below are current.
		table.refresh();
		ValidationState state = table.getEntryModel().getState();
		
		// Only the last row can be held back, and only when the entry is INVALID or the table has
		// ten rows and is not complete. For example, with ten rows and an incomplete table,
		// removing row 9 marks it invalid instead of deleting it.
		if(row == table.getRowCount() - 1 && (state.equals(ValidationState.INVALID) || (table.getRowCount() == 10  && !table.isComplete()))){
			//We have an unapproved row
			table.getEntryModel().markRowInvalid(row);
			if(singleStep) {
				ScfUpdateState.updateCounter ++;
				table.getEntryModel().deleteRow(row);
				table.refresh();
			}

		} else {
			table.getEntryModel().deleteRow(row);
			table.refresh();
		}
		
		// Re-read because the deletion or marking above may have changed the model state.
		state = table.getEntryModel().getState();
		if((!table.isComplete() && !state.equals(ValidationState.INVALID)) || table.getEntryModel().getRowCount() == 0){ 
			commitChanges();
		} 
		
		selectRow(row);
	
	}
	
	private void selectRow(int row){
		
		// After a deletion the index can point past the end, so the row above is selected instead.
		// For example, removing row 4 of five leaves rows 0–3, and row 3 is selected.
		if(row > table.getRowCount() - 1){
			row--;
			table.setRowSelectionInterval(row, row);
			if(singleStep) {
				table.setRowSelectionInterval(row, row);
			}
			
		} else {
			table.setRowSelectionInterval(row, row);
		}
		
		// Moves the selection to column 1, the cell that validateName reads.
		table.changeSelection(row, 1, false, true);
	}

	public void setEditingValue(String value) {
		int column = table.getEditingColumn();
		int row = table.getEditingRow();
		// A negative row or column means no cell is being edited, and then the value is dropped.
		if(row >= 0 && column >= 0){
			table.getEntryModel().setValueAt(value, row, column);
		
			table.refresh();
		}
	}

	public void setEntries(List<RndEntry> entries){
		table.stopEditing();
		table.setEnabled(true);
		table.getEntryModel().clearRows();

		// Adds at most ten entries, or only the first one when singleStep is set.
		for(int i = 0; i < Math.min(10, entries.size()); i++) {
			addEntry(entries.get(i));
			if(singleStep) {
				//Only do first round
				break;
			}
		}
		
		// Commits only when fewer than ten entries were given. Three entries add three rows and
		// commit; twelve entries add ten rows and skip the commit.
		if(entries.size() < 10){
			this.commitChanges();
		}
		table.refresh();
	}

	protected void addEntry(RndEntry entry) {
		table.getEntryModel().addRow(entry.getName(), entry.getValue(), entry.getCause());
	}


	/**
	 * Translation keys are used by index: 0/1 are the tooltip and title for a value error, 2/3 the
	 * title and tooltip for a name error, 4/5 the tooltip and title for an invalid name, and 6/7
	 * the tooltip and title for an invalid value.
	 */
	private static final String[] messageKeys = new String[] {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("") };

	// Decodes an XOR-obfuscated string literal
	private static String decode(String encoded) {
		// The key cycles through five values by character position (i % 5), and applying XOR again
		// with the same key restores each character.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 107;
					break;
				case 1:
					key = 38;
					break;
				case 2:
					key = 76;
					break;
				case 3:
					key = 20;
					break;
				default:
					key = 62;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public void validateName(int row) {
		
		Object nameToCheck = table.getValueAt(row, 1);
		// Empty names are not checked at all.
		if (!ComponentText.isEmptyString((String) nameToCheck)) {
			// The name is lower-cased and trimmed before the reference check. A failure marks
			// column 1 and returns.
			if (!ReferenceUtils.isValidNameRef(nameToCheck.toString().toLowerCase().trim())) {
					//Error
					String title = messages.translate(messageKeys[5]);
					String tooltip = messages.translate(messageKeys[4]);
					this.table.setCellError(row, 1,
							title, tooltip);
					if(!singleStep) {// Error found, return
						return;
					}

			}
			String s = table.getValueAt(row, 2)
					.toString().trim();
			// Unlike the name, the value is trimmed but not lower-cased.
			if (!ReferenceUtils.isValidValueRef(s)) {
				// Error
				if (!table.getEntryModel().isNameError(row)) {
					return;
				}
				flagNameError(row);
				if(!singleStep) {// Error found, return
					return;
				}
			}
			if (table.getEntryModel().isNameError(row)) {
				flagNameError(row);
				if(!singleStep) {// Error found, return
					return;
				}
			}
			// Reached only when none of the earlier checks returned, so a value error is marked
			// only after the name passed.
			if(table.getEntryModel().isValueError(row)){
				flagValueError(row);
			}

		}
	}

	public void validateValue(int row) {

		
		
		Object valueToCheck = table.getValueAt(row, 2);
		if (!ComponentText.isEmptyString((String) valueToCheck)) {
			// Same steps as validateName with the columns swapped: an invalid value marks column 2
			// and returns.
			if (!ReferenceUtils.isValidValueRef(valueToCheck.toString().toLowerCase().trim())) {
					//Error
					String title = messages.translate(messageKeys[7]);
					String tooltip = messages.translate(messageKeys[6]);
					this.table.setCellError(row, 2,
							title, tooltip);
					if(!singleStep) {// Error found, return
						return;
					}

			}
			String s = table.getValueAt(row, 1)
					.toString().trim();
			// The model's name and value errors are reported only when column 1 holds a valid name
			// reference.
			if (ReferenceUtils.isValidNameRef(s)) { // Valid name, check name and value errors
				if (table.getEntryModel().isNameError(row)) {
					flagNameError(row);
					if(!singleStep) {// Error found, return
						return;
					}
				}
				if(table.getEntryModel().isValueError(row)){
					flagValueError(row);
				}
			}
		}
	}

	private void flagValueError(int row) {
		// Marks the value cell (column 2), with key 1 as the title and key 0 as the tooltip.
		String title = messages.translate(messageKeys[1]);
		String tooltip = messages.translate(messageKeys[0]);
		this.table.setCellError(row, 2,
				title, tooltip);
	}

	private void flagNameError(int row) {
		// Marks the name cell (column 1), with key 2 as the title and key 3 as the tooltip.
		String title = messages.translate(messageKeys[2]);
		String tooltip = messages.translate(messageKeys[3]);
		this.table.setCellError(row, 1,
				title, tooltip);
	}

}
