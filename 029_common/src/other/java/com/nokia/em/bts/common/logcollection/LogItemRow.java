/*
 * Holds one row of a log selection table: a name, a selected flag, a value and a translated
 * description. Editability and description are fixed at construction by comparing the name with
 * entries of a string table built in the static block. The value follows the selection:
 * setSelected recomputes it, and setValue changes it only on editable rows.
 */
package com.nokia.em.bts.common.logcollection;

import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

public class LogItemRow {
	private final Translator translator = TranslatorFactory.getInstance().getTranslator(LogItemRow.class);
	private boolean				selected;
	private String				name;
	private String				value;
	private boolean				editable;
	private String				description;
	private static final String	defaultName;
	private static final String blankValue;
	private static final String unusedLabel;
	static private final String[] stringTable;
	
	public LogItemRow(Boolean selected, String name) {
		super();
		this.name = name;
		editable = stringTable[1].equals(this.name);
		// The value is computed through setSelected, which reads editable, so editable must be
		// assigned before this call.
		setSelected(selected.booleanValue());
		description = stringTable[2].equals(name) ? translator.translate(stringTable[0]) : "";
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
		updateValue();
	}

	private void updateValue() {
		if (isEditable()) {
			// On an editable row, selecting stores a table default and deselecting clears the
			// value to "". A non-editable row keeps a fixed table value whatever its selection.
			value = selected ? stringTable[6] : "";
		} else {
			value = stringTable[5];
		}
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String getDisplayValue() {
		// Shows "" when the value equals table entry 4, otherwise the value itself.
		return stringTable[4].equals(value) ? "" : value; 
	}

	public boolean isSelected() {
		return selected;
	}

	public void setValue(String newValue) {
		// On an editable row, a null input stores a table entry instead of null. On a non-editable
		// row, the current value is kept.
		value = (isEditable() ? (newValue == null ? stringTable[3] : newValue) : value);		
	}

	public boolean isEditable() {
		return editable;
	}

	public String getDescription() {
		return description;
	}


	static {
		// XOR-decode the stored constants: three single values, then the seven table entries
		String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ new char[] { ';', '\"', '(', '\u0019', 'Z' }[i % 5]);
			}
			decoded[index] = new String(chars).intern();
		}
		blankValue = decoded[0];
		defaultName = decoded[1];
		unusedLabel = decoded[2];
		String[] table = new String[7];
		// Entries 3 to 9 of decoded become stringTable[0] to stringTable[6], so stringTable[i] is
		// decoded[i + 3].
		System.arraycopy(decoded, 3, table, 0, table.length);
		stringTable = table;
	}

}
