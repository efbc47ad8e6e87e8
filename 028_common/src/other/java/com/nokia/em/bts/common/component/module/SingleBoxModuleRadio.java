/*
 * Shows one radio unit as an icon button whose icon comes from a fixed table of thirteen resource
 * keys. The static initializer fills that table once, when the class loads. resolveIcon picks a
 * key from the hardware item's readiness, installation state, kind and type, and getIconByIndex
 * maps a small index onto four other keys. Both pass the chosen key to loadIcon, so the key-based
 * choices depend on the table being complete.
 */
package com.nokia.em.bts.common.component.module;

import javax.swing.Icon;

import com.nokia.em.bts.common.hwmodel.HardwareItem;

/**
 * class for single module indicator
 */
public class SingleBoxModuleRadio extends ModuleRadio {
	
	
	/**
	 * icon keys
	 */
	private static final String[] iconKeys;

	// decode the XOR-masked strings
	static {
		// Thirteen slots, written strictly in order: the first pass fills slot 0, and each later
		// step fills the next slot up to 12.
		String[] result = new String[13];
		String[] target = result;
		int index = 0;
		String encoded = "";
		int step = -1;
		// Each pass turns the current text into a char array, transforms it in place, interns the
		// result and stores it at index. The switch on the step then either moves to the next slot
		// or finishes.
		outer: while (true) {
			int current = step;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int end = length;
			char[] buffer = chars;
			int decoded;
			if (length <= 1) {
				decoded = 0;
			} else {
				decoded = 1;
			}
			while (true) {
				if (decoded == 0) {
					char[] work = buffer;
					int at = pos;
					while (true) {
						char c = work[at];
						int key;
						// The key cycles with the character position over five values, so
						// positions 0 and 5 share a key.
						switch (pos % 5) {
							case 0:
								key = 46;
								break;
							case 1:
								key = 100;
								break;
							case 2:
								key = 106;
								break;
							case 3:
								key = 76;
								break;
							default:
								key = 14;
								break;
						}
						work[at] = (char) (c ^ key);
						pos++;
						if (end != 0) {
							break;
						}
						work = buffer;
						at = end;
					}
					decoded = 1;
					continue;
				}
				// Once end is reached, the transformed buffer becomes the stored string.
				if (end <= pos) {
					String value = new String(buffer).intern();
					switch (current) {
						case 0:
							target[index] = value;
							target = result;
							index = 2;
							encoded = "";
							step = 1;
							continue outer;
						case 1:
							target[index] = value;
							target = result;
							index = 3;
							encoded = "";
							step = 2;
							continue outer;
						case 2:
							target[index] = value;
							target = result;
							index = 4;
							encoded = "";
							step = 3;
							continue outer;
						case 3:
							target[index] = value;
							target = result;
							index = 5;
							encoded = "";
							step = 4;
							continue outer;
						case 4:
							target[index] = value;
							target = result;
							index = 6;
							encoded = "";
							step = 5;
							continue outer;
						case 5:
							target[index] = value;
							target = result;
							index = 7;
							encoded = "";
							step = 6;
							continue outer;
						case 6:
							target[index] = value;
							target = result;
							index = 8;
							encoded = "";
							step = 7;
							continue outer;
						case 7:
							target[index] = value;
							target = result;
							index = 9;
							encoded = "";
							step = 8;
							continue outer;
						case 8:
							target[index] = value;
							target = result;
							index = 10;
							encoded = "";
							step = 9;
							continue outer;
						case 9:
							target[index] = value;
							target = result;
							index = 11;
							encoded = "";
							step = 10;
							continue outer;
						case 10:
							target[index] = value;
							target = result;
							index = 12;
							encoded = "";
							step = 11;
							continue outer;
						// The last step writes slot 12, and only then is the array assigned to the
						// final field.
						case 11:
							target[index] = value;
							iconKeys = result;
							break outer;
						// The first pass runs with step -1 and lands here: it writes slot 0, then
						// moves on to slot 1 with step 0.
						default:
							target[index] = value;
							target = result;
							index = 1;
							encoded = "";
							step = 0;
							continue outer;
					}
				}
				decoded = 0;
			}
		}
	}

	/**
	 * set visible
	 *      @param visible flag
	 */
	@Override
	public void setVisible(final boolean visible) {
		super.setVisible(visible);
	}
	
	/**
	 * updates graphical representation of this component.
	 */
	@Override
	public void updateUI() {
	    // Called by Swing when the look and feel changes; installs the single-box radio delegate
	    // in place of the parent's.
	    setUI(SingleBoxRadioUI.createUI(this));
	}
	
	/**
	 * Figure out what icon to use based on hardware item attribute.
	 *      @return icon
	*/
	@Override
	protected Icon resolveIcon() {
		final HardwareItem hardwareItem = getHardwareItem();

		// Priority is the caller's custom icon, then the default icon, then the item's state. The
		// item is only consulted when neither preset icon exists, so a null item still gets a
		// preset icon.
		final Icon customIcon = getCustomIcon();
		if (customIcon != null) {
		    /* Icon set by caller is prioritized. */
			return customIcon;
		}
		final Icon defaultIcon = getDefaultIcon();
		if (defaultIcon != null) {
			/* If no icon is set, default icon is used. */
			return defaultIcon;
		}
		if (hardwareItem == null) {
            /* No data, no icon. */
            return null;
        }

		// Readiness is tested before installation, so a ready item of kind 55 gets slot 2 even if
		// it reports not installed. Other kinds fall through to the checks below.
		if (hardwareItem.isReady()) {
            switch (hardwareItem.getKind()) {
            case 55:
                return loadIcon(iconKeys[2]);
            case 62:
                return loadIcon(iconKeys[1]);
            default:
                break;
            }
        }
		if (!hardwareItem.isInstalled()) {
			return loadIcon(iconKeys[7]);
		}
		// Hidden or read-only radios get no type icon and reach the final null.
		if (!isHidden() && !isReadOnly()) {
			switch (hardwareItem.getType()) {
			case 36:
				return loadIcon(iconKeys[4]);
			case 37:
			    return loadIcon(iconKeys[5]);
			case 38:
			    return loadIcon(iconKeys[6]);
			// Types 39, 66, 68, 69 and 70 get no icon; any type not listed gets the generic slot
			// 3.
			case 39:
			case 66:
			case 68:
			case 69:
		    case 70:
				return null;
			case 67:
			    return loadIcon(iconKeys[8]);
			case 71:
			    return loadIcon(iconKeys[0]);
			default:
			    return loadIcon(iconKeys[3]);
			}
		}
		
		return null;
    }
	
	/**
	 * return icon for given index
	 *      @param index index
	 *      @return icon
	*/
    @Override
	public Icon getIconByIndex(final int index) {
        // Indexes 0 to 3 map to slots 10, 11, 9 and 12, which is not slot order. Any other index,
        // including a negative one, yields null.
        switch(index) {
		case 0: return loadIcon(iconKeys[10]);
		case 1: return loadIcon(iconKeys[11]);
		case 2: return loadIcon(iconKeys[9]);
		case 3: return loadIcon(iconKeys[12]);
		default: return null;
        }
    }

}
