/*
 * Static helpers that classify ConfigItem parameters and extract their numeric ids. The kind
 * checks compare getKind with table entries, and the module checks compare getName with
 * HwConstants names. getIds uses hasIds as a gate, then combines parseFirstId and parseMinId
 * according to the module name, attributes, the item's flag and CoreFeatures. Both parse attribute
 * values through parseIdPart.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.component.module.ModuleRaeImpl;
import com.nokia.em.bts.common.core.CoreFeatures;
import com.nokia.em.bts.coreasset.configuration.ConfigItem;

public class ParamHelper {

	public static boolean isKindA(ConfigItem param) {
		return strings[7].equals(param.getKind());
	}
	
	public static boolean isKindB(ConfigItem param) {
		return strings[8].equals(param.getKind());
	}
	
	public static boolean isKindC(ConfigItem param) {
		return strings[11].equals(param.getKind());
	}
	
	public static boolean isAnyKind(ConfigItem param) {
		return isKindA(param) || isKindB(param) || isKindC(param);
	}
	
	public static boolean isMainModule(ConfigItem param) {
		return HwConstants.MAIN_MODULE.equals(param.getName());
	}
	
	public static boolean isSystemModule(ConfigItem param) {
		String name = param.getName();
		return HwConstants.SYSTEM_MODULE.equals(name);
	}
	
	public static boolean isExtensionModule(ConfigItem param) {
		return HwConstants.EXTENSION_MODULE.equals(param.getName());
	}

	/**
	 * A missing attribute counts as off; otherwise the value is compared case-insensitively with a
	 * fixed entry.
	 */
	public static boolean isAttributeOn(ConfigItem param) {
		String value = param.getAttribute(strings[4]);
		
		if (value == null) {
			return false;
		} else {
			return value.equalsIgnoreCase(strings[3]);
		}
	}
	
	public static boolean hasIds(ConfigItem param) {
		return 
				HwConstants.MULTI_ID_MODULE.equals(param.getName()) ||
				HwConstants.ID_MODULE.equals(param.getName()) ||
				HwConstants.SECONDARY_ID_MODULE.equals(param.getName());
	}

	/**
	 * Returns null when hasIds is false. Otherwise there are three cases. A multi-id module
	 * without the boolean attribute gives the minimum id alone. A set flag with the other
	 * attribute not matching gives the first id plus the minimum, merged when they are equal:
	 * first 4 and minimum 4 give {4}, while first 4 and minimum 2 give {4, 2}. Anything else gives
	 * the first id.
	 */
	public static int[] getIds(ConfigItem param) {
		int[] result = null;

		if (hasIds(param)) {
			// Boolean.parseBoolean returns false for a missing attribute, so absence takes this
			// branch.
			if (HwConstants.MULTI_ID_MODULE.equals(param.getName()) && !Boolean.parseBoolean(param.getAttribute(strings[2]))) {
				result = new int[] { parseMinId(param) };	
			} else if (isFlagSet(param) && !strings[0].equalsIgnoreCase(param.getAttribute(strings[1]))) {
				int cellId = parseFirstId(param);
				int ssocId = parseMinId(param);
				
				result = cellId == ssocId
						? new int[] { cellId } 
						: new int[] { cellId, ssocId };
			} else {
				result = new int[] { parseFirstId(param) };
			}
		}
		
		return result; 
	}
	
	private static int parseFirstId(ConfigItem param) {
		
		// The first attribute is read when core features are disabled or the flag is set;
		// otherwise the second.
		boolean flag = isFlagSet(param);
		
		return parseIdPart(
				!(CoreFeatures.isEnabled()) || flag 
						? param.getAttribute(strings[9]) 
						: param.getAttribute(strings[10]), ""); //$NON-NLS-1$
	}
	
	private static boolean isFlagSet(ConfigItem param) {
		// A null flag is treated as false.
		return param.getFlag() == null 
				? false 
				: param.getFlag();
	}

	// Returns the smallest id of a delimited id list, or the single id
	private static int parseMinId(ConfigItem param) {
	
		// -1 means no id has been found yet; parseIdPart also returns it for a null value.
		int result = -1;
		String cellIdsStr = param.getAttribute(strings[5]);
		
		if (cellIdsStr == null || cellIdsStr.indexOf("") == 1) {
			result = parseIdPart(cellIdsStr, ""); //$NON-NLS-1$
		} else {
			String[] cellIds = cellIdsStr.split("");
			
			// Keeps the smallest parsed part, replacing the -1 start value with the first one;
			// parts 7, 3, 5 give 3.
			for (String id : cellIds) {
				int curId = parseIdPart(id, "");
				
				if (result == -1 || curId < result) {
					result = curId;
				}
			}
		}
		
		return result;
	}

	private static int parseIdPart(String val, String limiter) {
		int result = -1;
		
		// Returns -1 for null or for the one table entry it is compared against; otherwise it
		// parses the text before the first limiter.
		if (val != null && val != strings[6]) {
			int end = val.indexOf(limiter);
			result = Integer.parseInt(val.substring(0, end));
		}
		
		return result;
	}
	
	public static boolean isRaeModule(Object obj) {
		// An instanceof test, so null yields false.
		return obj instanceof ModuleRaeImpl;
	}

	private static final String[] strings;
	
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
	}

	// Reverses the XOR masking of the stored string constants
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// Five-position repeating mask, with values different from those in the other class's
			// table.
			switch (i % 5) {
				case 0:
					mask = 112;
					break;
				case 1:
					mask = 127;
					break;
				case 2:
					mask = 28;
					break;
				case 3:
					mask = 42;
					break;
				default:
					mask = 114;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
