/*
 * Chooses the status icon for a radio in single-box view through a fixed order of checks: custom
 * icon, special icon, model code when connected, uninitialized state, then product code. Several
 * product codes deliberately yield no icon, and needsUnits or simulation also suppresses the
 * product-code icons. getIconForIndex maps radio positions 0 to 3 to fixed icon keys. All keys
 * come from one array unmasked once at class load.
 */
package com.nokia.em.bts.common.component.module;

import javax.swing.Icon;
import com.nokia.em.bts.common.hwmodel.HardwareUnit2;

/**
 * Version of radio tailored for single box view.
 */
public class SingleBoxModuleRadio extends ModuleRadio {

	public void setVisible(boolean aFlag) {
		super.setVisible(aFlag);
	}

	public void updateUI() {
		setUI(ModuleRadioUI.createUI(this));
	}

	protected Icon getStatusIcon() {
		HardwareUnit2 radio = getRadio();

		// Custom and special icons take precedence and are returned even when there is no radio.
		Icon icon = getCustomIcon();
		if (icon != null) {
			return icon;
		}

		icon = getSpecialIcon();
		if (icon != null) {
			return icon;
		}

		if (radio == null) {
			return null;
		}

		// Model codes are checked only for a connected radio; 57 and unlisted codes fall through
		// to the later checks.
		if (radio.isConnected()) {
			switch (radio.getModelCode()) {
			case 55:
				return loadImageIcon(iconKeys[2]);
			case 57:
				break;
			case 62:
				return loadImageIcon(iconKeys[1]);
			default:
				break;
			}

		}

		// This check comes before the needsUnits/simulation test, so an uninitialized radio shows
		// its icon even in simulation.
		if (!radio.isInitialized()) {
			return loadImageIcon(iconKeys[6]);
		}

		if (needsUnits() || isSimulation()) {
			return null;
		}

		// Codes 39, 66 and 68 to 70 give no icon; any code not listed gets the default key 8.
		switch (radio.getProductCode()) {
		case 36:
			return loadImageIcon(iconKeys[0]);
		case 37:
			return loadImageIcon(iconKeys[7]);
		case 38:
			return loadImageIcon(iconKeys[5]);
		case 39:
		case 66:
		case 68:
		case 69:
		case 70:
			return null;
		case 67:
			return loadImageIcon(iconKeys[4]);
		case 71:
			return loadImageIcon(iconKeys[3]);
		default:
			return loadImageIcon(iconKeys[8]);
		}
	}

	/**
	 * The index-to-key order is not sequential (0→11, 1→9, 2→10, 3→12); any other index returns
	 * null.
	 */
	public Icon getIconForIndex(int radioIndex) {
		switch (radioIndex) {
		case 0:
			return loadImageIcon(iconKeys[11]);
		case 1:
			return loadImageIcon(iconKeys[9]);
		case 2:
			return loadImageIcon(iconKeys[10]);
		case 3:
			return loadImageIcon(iconKeys[12]);
		default:
			return null;
		}
	}

	private static final String[] iconKeys = decode(new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "" });

	// The strings are stored XOR-masked and unmasked once when the class loads.
	private static String[] decode(String[] masked) {
		// Each string is unmasked separately, XORing each char with a mask chosen by position
		// modulo 5, then interned.
		String[] plain = new String[masked.length];
		for (int i = 0; i < masked.length; i++) {
			char[] chars = masked[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch (j % 5) {
				case 0:
					mask = 23;
					break;
				case 1:
					mask = 33;
					break;
				case 2:
					mask = 63;
					break;
				case 3:
					mask = 12;
					break;
				default:
					mask = 38;
					break;
				}
				chars[j] = (char) (chars[j] ^ mask);
			}
			plain[i] = new String(chars).intern();
		}
		return plain;
	}
}
