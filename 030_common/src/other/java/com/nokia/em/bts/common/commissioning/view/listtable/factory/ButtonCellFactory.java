/*
 * Builds a non-editable combo box cell for one RAML parameter. create names the box from the
 * metadata name plus a suffix, copies the mandatory flag and adds two fixed items. All text
 * constants are built once in the static initializer by passing literals through decode, so they
 * are ready before any create call.
 */
package com.nokia.em.bts.common.commissioning.view.listtable.factory;

import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadata2;
import com.nokia.widgets.SelectableComboBox;

import javax.swing.JComponent;

public class ButtonCellFactory implements CellFactory {

	public final static String FIRST;
	public final static String SECOND;
	private final static String[] strings;

	static {
		FIRST = decode("");
		SECOND = decode("");
		String[] decoded = new String[3];
		decoded[0] = decode("");
		decoded[1] = decode("");
		decoded[2] = decode("");
		strings = decoded;
	}

	// XOR-decodes an obfuscated literal
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			// The key position is i % 5, so characters 0, 5 and 10 share one key value, characters
			// 1, 6 and 11 share the next, and so on around the five values.
			chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 122 :
										   i % 5 == 1 ? 2 :
										   i % 5 == 2 ? 105 :
										   i % 5 == 3 ? 12 :
														115));
			i++;
		} while (i < chars.length);
		// Interning makes equal constants share one String instance.
		return new String(chars).intern();
	}

	@Override
	public JComponent create(RamlMetadata2 metadata) {
		SelectableComboBox buttonBox = new SelectableComboBox();
		// Appending the fixed suffix to the metadata name gives each parameter's cell its own
		// component name.
		buttonBox.setName(metadata.getName() + strings[0]);
		buttonBox.setMandatoryEntry(metadata.isMandatory());
		buttonBox.setPackPopupWidth(true);
		// Items appear in the order they are added, so strings[2] is listed first and strings[1]
		// second. strings[0] is used only for the name, and FIRST and SECOND are not used in
		// create.
		buttonBox.addItem(strings[2]);
		buttonBox.addItem(strings[1]);
		buttonBox.setEditable(false);
		return buttonBox;
	}
}
