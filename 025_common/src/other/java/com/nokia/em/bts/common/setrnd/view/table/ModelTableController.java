/*
 * Row controller for the model view. It clears column 4 of a row that matches a reference pair and
 * can mark column 3 as an error.
 */
package com.nokia.em.bts.common.setrnd.view.table;

import com.nokia.em.bts.common.setrnd.model.RndReference;
import com.nokia.em.bts.common.setrnd.utils.ReferenceUtils;
import com.nokia.em.bts.common.setrnd.view.ModelView;

public class ModelTableController extends RowTableController {

	public ModelTableController(ModelView view, EditorTable table) {
		super(view, table);
	}
	
	public void removeMatchingRow(RndReference entry){
		EntryTableModel tableModel = this.table.getEntryModel();
		// Columns 1 and 2 are parsed as references. Only a row whose name and value both equal the
		// entry's references has column 4 cleared, and the scan stops at the first match.
		for(int i = 0, len = table.getEntryModel().getRowCount(); i<len; i++){
			int nameRef = ReferenceUtils.parseRef((String) tableModel.getValueAt(i, 1));

			int valueRef = ReferenceUtils.parseRef((String) tableModel.getValueAt(i, 2));
			if(entry.getNameRef() == nameRef && entry.getValueRef() == valueRef){
				tableModel.setValueAt("", i, 4);
				tableModel.refreshRow(i);


				if(!singleStep) {
					return;
				}


			}
			
			if(singleStep) {
				break;
			}
		}
	}
	
	/**
	 * Key 0 is the tooltip and key 1 is the title for the value error set in setInvalidState.
	 */
	private static final String[] messageKeys = new String[] { decode(""),
			decode("") };

	// Decodes an XOR-obfuscated string literal
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 50;
					break;
				case 1:
					key = 49;
					break;
				case 2:
					key = 113;
					break;
				case 3:
					key = 73;
					break;
				default:
					key = 74;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	public void setInvalidState(boolean isValueError) {
		// The table is always enabled. The error is set only when isValueError is true, using row
		// −1 and column 3.
		enableTable();
		if(isValueError){
			String title = messages.translate(messageKeys[1]);
			String tooltip = messages.translate(messageKeys[0]);
			table.setCellError(-1, 3, title, tooltip);
		}
	}

}
