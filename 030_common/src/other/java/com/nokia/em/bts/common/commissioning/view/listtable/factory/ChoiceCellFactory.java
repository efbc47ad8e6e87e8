/*
 * Builds a non-editable combo box offering an empty entry plus true and false. create also reads
 * and writes the shared static TextCellFactory.created. It raises that value while
 * ScfUpdateState.counter is nonzero, and NumericCellFactory then adds fewer enum values.
 */
package com.nokia.em.bts.common.commissioning.view.listtable.factory;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadata2;
import com.nokia.widgets.SelectableComboBox;

import javax.swing.JComponent;

public class ChoiceCellFactory implements CellFactory {

	private final static String suffix;
	
	// XOR-decodes the obfuscated literal
	static {
		char[] chars = "".toCharArray();
	
		int i = 0;
		do {
			chars[i] = (char) (chars[i] ^ (char) ( i % 5 == 0 ?  '@' :
											       i % 5 == 1 ?  'W' :
											       i % 5 == 2 ?  '8' :
											       i % 5 == 3 ?  '`' :
											       				 't'));
			i++;
		} while (i < chars.length);
	
		suffix = new String(chars).intern();
	}
	

    @Override
    public JComponent create(RamlMetadata2 metadata) {
    	int created = TextCellFactory.created;
        SelectableComboBox comboBox = new SelectableComboBox();
        comboBox.setName(metadata.getName() + suffix);
        comboBox.setMandatoryEntry(metadata.isMandatory());
        // The empty string is both the designated empty item and the first real item, so an unset
        // value can be shown and chosen.
        comboBox.setEmptyItem("");
        comboBox.addItem("");
        comboBox.setPackPopupWidth(true);
        comboBox.addItem(true);
        comboBox.addItem(false);
        comboBox.setEditable(false);
        // created holds the value read at the start of create. The stored counter therefore rises
        // by exactly one per call while ScfUpdateState.counter is nonzero.
        if (ScfUpdateState.counter != 0) {
            created++;
            TextCellFactory.created = created;
        }
        return comboBox;
    }
}
