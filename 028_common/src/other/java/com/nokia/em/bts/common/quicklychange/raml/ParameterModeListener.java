/*
 * Switches the FileContentWriter between online parameters and all parameters when the mode combo
 * box changes. The selected text is compared with two resource strings. A match sets
 * outer.parameterMode and saves the mode name through the ArchiveWriter singleton. The parameter
 * view is then refreshed and focus returns to the combo box. A selection matching neither string
 * leaves the mode unchanged but still refreshes.
 */
package com.nokia.em.bts.common.quicklychange.raml;

import com.nokia.em.poseidon.util.ArchiveWriter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ParameterModeListener implements ActionListener {

	final FileContentWriter outer;
	private static final String[] keys = decodeKeys();

	ParameterModeListener(FileContentWriter outer) {
		this.outer = outer;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The cast assumes the combo holds strings, and a null selection would fail at equals.
		String selected = (String) outer.modeComboBox.getSelectedItem();
		if (selected.equals(FileContentWriter.resources.getString(keys[1]))) {
			outer.parameterMode = FileContentWriter.ParameterMode.ONLINEPARAMETER;
			ArchiveWriter.getInstance().setValue(keys[3],
					FileContentWriter.ParameterMode.ONLINEPARAMETER.toString());
			// With controlFlag at zero the method returns here. Otherwise it falls through to the
			// second comparison and to the single shared refresh below.
			if (FileContentWriter.controlFlag == 0) {
				outer.refreshParameterView();
				outer.modeComboBox.requestFocusInWindow();
				return;
			}
		}
		if (selected.equals(FileContentWriter.resources.getString(keys[2]))) {
			outer.parameterMode = FileContentWriter.ParameterMode.ALLPARAMETER;
			ArchiveWriter.getInstance().setValue(keys[0],
					FileContentWriter.ParameterMode.ALLPARAMETER.toString());
		}
		outer.refreshParameterView();
		outer.modeComboBox.requestFocusInWindow();
	}

	// the resource and preference keys are stored XOR-masked
	private static String[] decodeKeys() {
		int[] mask = { 114, 116, 109, 101, 120 };
		String[] vals = new String[] { "", "", "", "" };
		for (int n = 0; n < vals.length; n++) {
			char[] chars = vals[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ mask[i % 5]);
			}
			vals[n] = new String(chars).intern();
		}
		return vals;
	}

}
