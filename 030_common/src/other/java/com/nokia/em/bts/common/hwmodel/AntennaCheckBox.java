/*
 * A check box for one antenna unit on a site, paired with a usage combo model taken from the LCR
 * model. It keeps its own checked flag, set from the LCR default and changed only through
 * setChecked, apart from the Swing button model. The button model's listener reads this box's site
 * and unit and reports the unit to the site as added or removed.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.commissioning.model.UsageComboModel;

import javax.swing.DefaultButtonModel;

/**
 * Antenna usage check box, with a usage combo box.
 */
public class AntennaCheckBox {
	private boolean checked = false;

	private UsageComboModel antennaModel;

	private DefaultButtonModel buttonModel;

	HwItem unit;
	CellHwModel site;

	/**
	 * Filled once in the static block by running each encoded entry through decode; toString uses
	 * it to join its fields.
	 */
	private static final String[] strings;

	static {
		String[] encoded = { "", "", "", "" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			strings[n] = decode(encoded[n]);
		}
	}

	/**
	 * Reverses the XOR encoding of the string table.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int key;
			// The key cycles with position mod 5, so characters five apart share a key; XOR with
			// the same key twice gives back the input.
			switch (n % 5) {
			case 0:
				key = 124;
				break;
			case 1:
				key = 92;
				break;
			case 2:
				key = 76;
				break;
			case 3:
				key = 100;
				break;
			default:
				key = 73;
				break;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		// Interning means equal decoded entries share one String instance.
		return new String(chars).intern();
	}

	public AntennaCheckBox(CellHwModel site, HwItem unit, LCRModel lcrModel) {
		this.site = site;
		this.unit = unit;

		// lcrModel must be non-null. The checked flag starts from the LCR default, while the
		// button model always starts unselected.
		checked = lcrModel.isDefaultChecked();

		buttonModel = createButtonModel();
		antennaModel = lcrModel.getUsageModel(site, unit);
	}

	private DefaultButtonModel createButtonModel() {
		DefaultButtonModel buttonModel = new DefaultButtonModel();
		// The listener keeps this box and reads site and unit only when an action fires, so the
		// assignments above happen first.
		buttonModel.addActionListener(new AntennaToggleListener(this, buttonModel));

		buttonModel.setEnabled(true);
		buttonModel.setSelected(false);
		return buttonModel;
	}

@Override
public String toString() {
	// Joins enabled, selected, checked and the selected usage item, with table entries 3, 1, 2 and
	// 0 before each; antennaModel must be non-null.
	return new StringBuilder(strings[3]).append(buttonModel.isEnabled()).append(strings[1]).append(buttonModel.isSelected()).append(strings[2])
			.append(checked).append(strings[0]).append(antennaModel.getSelectedItem()).toString();
}

	public DefaultButtonModel getButtonModel() {
		return buttonModel;
	}

	public UsageComboModel getAntennaModel() {
		return antennaModel;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
