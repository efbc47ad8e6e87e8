/*
 * Chooses the icon of a single-box radio module from its hardware unit. Custom or primary icons
 * win first. After that, the switchable model code, the configured flag, the gone and locked
 * state, and the subtype decide which iconKeys entry to load. getIconByIndex maps four fixed
 * indexes to further keys.
 */
package com.nokia.em.bts.common.component.module;

import javax.swing.Icon;

import com.nokia.em.bts.common.hwmodel.HardwareUnit;

public class SingleBoxModuleRadio extends ModuleRadio {

	private static final String[] iconKeys;

	static {
		String[] keys = new String[13];
		keys[0] = decode("");
		keys[1] = decode("");
		keys[2] = decode("");
		keys[3] = decode("");
		keys[4] = decode("");
		keys[5] = decode("");
		keys[6] = decode("");
		keys[7] = decode("");
		keys[8] = decode("");
		keys[9] = decode("");
		keys[10] = decode("");
		keys[11] = decode("");
		keys[12] = decode("");
		iconKeys = keys;
	}

	// Reverses the XOR masking of the stored string constants.
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 29;
				break;
			case 1:
				mask = 82;
				break;
			case 2:
				mask = 26;
				break;
			case 3:
				mask = 83;
				break;
			default:
				mask = 22;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	public SingleBoxModuleRadio() {
		super();
	}

	@Override
	public void setVisible(boolean visibility) {
		super.setVisible(visibility);
	}

	@Override
	public void updateUI(){
		setUI(SingleBoxModuleRadioUI.createUI(this));
	}

	@Override
	protected Icon createIcon() {
		HardwareUnit hwUnit = getRadioModel();
		// Set when a switchable model code or a subtype is not handled otherwise. It matters only
		// if the subtype switch falls through, and it then picks iconKeys[3].
		boolean forceUpdateActivity = false;
		
		Icon customIcon = getCurrentIcon();
		if (customIcon != null) return customIcon;
		customIcon = getPrimaryIcon();
		if (customIcon != null) return customIcon;
		if (hwUnit == null)	return null;

		// Codes 62 and 55 return before the configured, gone and locked checks. Code 57 sets the
		// flag only when ModuleView.fastPath is nonzero.
		if (hwUnit.isSwitchable()) {
			switch (hwUnit.getModelCode()) {
			case 62:
				return loadIcon(iconKeys[0]);
			case 57:
				if (ModuleView.fastPath != 0) {
				forceUpdateActivity = true;
				}	
				break;
			case 55:
				return loadIcon(iconKeys[5]);
			default:
				forceUpdateActivity = true;
				break;
			}
		}
		
		if (!hwUnit.isConfigured()) return loadIcon(iconKeys[4]);
		if (isGone() || isLocked())	return null;
		
		// A configured, not gone or locked unit that is switchable with an unlisted model code and
		// has subtype 39 returns null despite the flag. The same unit with an unlisted subtype
		// returns iconKeys[3].
		switch (hwUnit.getSubtype()) {
			case 36:
				return loadIcon(iconKeys[1]);
			case 38:
				return loadIcon(iconKeys[6]);
			case 71:
				return loadIcon(iconKeys[7]);
			case 37:
				return loadIcon(iconKeys[8]);
			case 67:
				return loadIcon(iconKeys[2]);
			case 39: 
			case 66:
			case 68:
			case 69:
			case 70:
				return null;
			default: 
				forceUpdateActivity = true;
			break;
		}

		if (forceUpdateActivity) {
			return loadIcon(iconKeys[3]);
		} else {
			return null;
		}
	}
	
	@Override
	public Icon getIconByIndex(int index) {
		// Indexes 1 and 2 map to keys 11 and 10, out of key order, and any index outside 0 to 3
		// gives null.
		switch (index) {
		case 0:
			return loadIcon(iconKeys[9]);
		case 1:
			return loadIcon(iconKeys[11]);
		case 2:
			return loadIcon(iconKeys[10]);
		case 3:
			return loadIcon(iconKeys[12]);
		default:
			return null;
		}
	}
}
