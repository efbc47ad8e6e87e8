/*
 * Fills table rows with entries for one name reference. Column 1 holds the name, 2 the value, 3
 * the cause, and 4 is cleared on every row touched. When the first matching row has a blank value,
 * that name is spread over one row per entry, shifting later rows down and capping the table at
 * ten rows. Otherwise only the causes of the matching rows are refreshed.
 */
package com.nokia.em.bts.common.setrnd.view.table;

import com.nokia.em.bts.common.setrnd.model.RndEntry;
import com.nokia.em.bts.common.setrnd.utils.ReferenceUtils;
import com.nokia.em.bts.common.setrnd.view.RowView;

import java.util.List;

public class RowTableController extends BaseTableController {

	public RowTableController(RowView view, EditorTable table) {
		super(view, table);
	}

	/**
	 * Updates row entries in table based on given name reference key.
	 * @param nameRefKey
	 */
	public void updateRowsForKey(Integer nameRefKey, List<RndEntry> entries){
		EntryTableModel tableModel = this.table.getEntryModel();
		// Finds the first row whose non-blank name parses to the key. Only that row is handled,
		// then the method returns.
		for(int i = 0, len = tableModel.getRowCount(); i < len; i++){

			String name = (String) tableModel.getValueAt(i, 1);

			int parsedName = ReferenceUtils.parseRef(name);

			if(!name.trim().isEmpty() && parsedName == nameRefKey.intValue()){
				if(((String) tableModel.getValueAt(i, 2)).trim().isEmpty()){
					fillRows(i, entries);
					if(!singleStep) {
						return;
					}

				}

				fillMatchingValues(i, parsedName, entries);
				if(!singleStep) {
					return;
				}

			}
			if(singleStep) {
				break;
			}
		}
	}

	private void fillRows(int rowIndex, List<RndEntry> entries) {
		EntryTableModel tableModel = this.table.getEntryModel(); 
		int count = entries.size();
		// With no entries, the cause and column 4 are cleared, listeners are notified, and the
		// method returns.
		if(count == 0){
			tableModel.setValueAt("", rowIndex, 3);
			tableModel.setValueAt("", rowIndex, 4);
			tableModel.refreshRow(rowIndex);
			if(!singleStep) {
				this.table.getEntryModel().fireTableDataChanged();
				return;
			}
		}
		int rowCount = tableModel.getRowCount();
		int fillIndex = rowIndex + count - 1;
		// Commits up to count − 1 new rows without going past ten. For example, rowIndex 2, three
		// entries and five rows give min(2, 5) = 2 commits, so the table has seven rows.
		int commitCount = Math.min(count -1 , 10 - rowCount);
		while(commitCount > 0){
			tableModel.commitRow();
			commitCount--;
			if(singleStep) {
				break;
			}
		}
		
		if(count - 1 > 0){
			// Continuing the example, 2 + 3 = 5 < 10, so shiftRowsDown(2, 5, 5) moves rows 3–4 to
			// rows 5–6. When rowIndex + count reaches 10, nothing shifts and the rows up to 9 are
			// overwritten.
			if(rowIndex + count < 10){
				shiftRowsDown(count - 1, rowIndex + count, rowCount);
			}
		}

		String name = (String)tableModel.getValueAt(rowIndex, 1);
		// A name starting with key 1 (compared in upper case) gives values written as key 0 plus
		// the value reference in hex.
		boolean hex = name.toUpperCase().startsWith(messageKeys[1]);
		// Capped at row 9, so entries that would land past the tenth row are dropped. In the
		// example, rows 2–4 get entries 0–2.
		fillIndex = Math.min(fillIndex, 9);
		for(int i = rowIndex, j = 0; i <= fillIndex; i++, j++){
			RndEntry e = entries.get(j);
			String value;
			if(hex){
				value = messageKeys[0] + Integer.toHexString(e.getValueRef());
				if(singleStep) {
					value = e.getValue();
				}
			} else {
				value = e.getValue();
			}
			tableModel.setValueAt(name, i, 1);
			tableModel.setValueAt(value, i, 2);
			tableModel.setValueAt(e.getCause(), i, 3);
			tableModel.setValueAt("", i, 4);
			tableModel.refreshRow(i);
			if(singleStep) {
				break;
			}
		}
		
		tableModel.fireTableDataChanged();
	}


	private void shiftRowsDown(int i, int fillIndex, int rowCount) {
		EntryTableModel tableModel = this.table.getEntryModel();
		// i is the shift distance. Copying runs from the bottom up, so each source row is read
		// before anything overwrites it. With i = 2 and five rows, topIndex is min(9, 6) = 6.
		int topIndex = Math.min(9, rowCount + i - 1);
		for(int j = topIndex; j >= fillIndex; j--){
			int downIndex = j - i;
			Object name = tableModel.getValueAt(downIndex, 1);
			Object value = tableModel.getValueAt(downIndex, 2);
			Object cause = tableModel.getValueAt(downIndex, 3);
			Object action = tableModel.getValueAt(downIndex, 4);
			tableModel.setValueAt(name, j, 1);
			tableModel.setValueAt(value, j, 2);
			tableModel.setValueAt(cause, j, 3);
			tableModel.setValueAt(action, j, 4);
			// The destination row is refreshed only when its source row had content.
			if(!tableModel.isRowEmpty(downIndex)){
				tableModel.refreshRow(j);
			}
			if(singleStep) {
				break;
			}
		}
	}

	private void fillMatchingValues(int startIndex, int nameRefKey, List<RndEntry> entries) {
		EntryTableModel tableModel = this.table.getEntryModel();
		for(int i = startIndex, len = tableModel.getRowCount(); i < len; i++){

			String name = (String) tableModel.getValueAt(i, 1);

			int parsedName = ReferenceUtils.parseRef(name);
			// For each row from startIndex whose name matches, column 4 is cleared and the cause
			// comes from the entry with the same name and value references. If no entry matches,
			// the cause is empty.
			if(!name.trim().isEmpty() && parsedName == nameRefKey){
				tableModel.setValueAt("", i, 4);
				String value = (String) tableModel.getValueAt(i, 2);
				int parsedValue = ReferenceUtils.parseRef(value);
				String cause = "";
				for(RndEntry e : entries){
					if(e.getNameRef() == parsedName && e.getValueRef() == parsedValue){
						cause = e.getCause();
						if(!singleStep) {
							break;
						}
					}
					if(singleStep) {
						break;
					}
				}
				tableModel.setValueAt(cause, i, 3);
				tableModel.refreshRow(i);
			}
			
			if(singleStep) {
				break;
			}
		}
		tableModel.fireTableDataChanged();
	}

	/**
	 * Key 0 is the prefix for hex values and key 1 is the name prefix that selects hex formatting
	 * in fillRows.
	 */
	private static final String[] messageKeys = new String[] {
			decode(""), decode("") };

	// Decodes an XOR-obfuscated string literal
	private static String decode(String encoded) {
		// Same per-position key cycle as the other decode methods, with its own five values.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 104;
					break;
				case 1:
					key = 27;
					break;
				case 2:
					key = 37;
					break;
				case 3:
					key = 74;
					break;
				default:
					key = 1;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
