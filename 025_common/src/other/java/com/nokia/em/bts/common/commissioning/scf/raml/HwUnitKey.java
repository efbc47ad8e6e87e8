/*
 * Identifies a hardware unit or board by address, kind, index and label, with an optional group
 * and alias and a settable status. The slot number comes from the group, or from the index for the
 * slot-less group. Keys sort by kind, then by index or group. The string constants are filled once
 * by the static initializer when the class loads.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.hwmodel.HardwareConstants;

public class HwUnitKey implements Comparable<HwUnitKey> {

	public static final String FIRST_UNIT_TEXT;
	public static final String SECOND_UNIT_TEXT;
	public static final String THIRD_UNIT_TEXT;
	public static final String FOURTH_UNIT_TEXT;
	public static final String FIFTH_UNIT_TEXT;
	public static final String SIXTH_UNIT_TEXT;
	public static final String SEVENTH_UNIT_TEXT;
	public static final String EIGHTH_UNIT_TEXT;
	
	private static final String GROUP_WITHOUT_SLOT;

/**
 * Leaves group and alias null, so getSlot, getSubSlot and compareTo between non-unit keys need a
 * key built with one of the longer constructors.
 */
public HwUnitKey(String unitAddress, String unitKind, int unitIndex, String label) {
		this.address = unitAddress;
		this.kind = unitKind;
		this.index = unitIndex;
		this.label = label;
	}
	
	public HwUnitKey(String group, String unitAddress, String unitKind, int unitIndex, String label) {
		this.group = group;
		this.address = unitAddress;
		this.kind = unitKind;
		this.index = unitIndex;
		this.label = label;
	}
	
	public HwUnitKey(String group, String alias, String unitAddress, String unitKind, int unitIndex, String label) {
		this.group = group;
		this.alias = alias;
		this.address = unitAddress;
		this.kind = unitKind;
		this.index = unitIndex;
		this.label = label;
	}
	
	public String getAddress() {
        return address;
    }
	
	public String getKind() {
        return kind;
    }
	
	public int getIndex() {
        return index;
    }

    public String getLabel() {
        return label;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    
    public String getGroup() {
        return group;
    }
    
    public void setAlias(String alias) {
    	this.alias = alias;
    }
    
    public String getAlias() {
    	return alias;
    }
    
    /**
     * In every other case the slot is the group's final character read as one digit, so a group
     * ending in 3 gives slot 3; a non-digit ending throws NumberFormatException.
     */
    public int getSlot() {
    	// a group without slot number falls back to the unit index
    	return HwUnitKey.GROUP_WITHOUT_SLOT.equals(group) ? index : Integer.parseInt(group.substring(group.length() - 1));
    }
    
    public int getSubSlot() {
    	int separatorIndex = group.indexOf("");
    	return separatorIndex == -1 ? -1 : Integer.parseInt(group.substring(separatorIndex-1, separatorIndex));
    }
	
	public boolean isUnit() {
		return HardwareConstants.KIND_UNIT.equals(kind);
	}
	
	public boolean isBoard() {
		return HardwareConstants.KIND_BOARD.equals(kind);
	}
	
	public boolean isSingleUnit() {
		return isUnit() && index == 1;
	}
	
	public boolean isDoubleUnit() {
		return isUnit() && index == 2;
	}
	
    /**
     * Kind decides first. Units then order by the difference of their indexes, so index 1 comes
     * before 2. Every other kind orders by group string, which must be non-null on both keys.
     */
    public int compareTo(HwUnitKey key) {
        int result = getKind().compareTo(key.getKind());
        if (result == 0) {
            if (getKind().equals(HardwareConstants.KIND_UNIT))
                result = getIndex() - key.getIndex();
            else
                result = getGroup().compareTo(key.getGroup());
        }
        return result;
    }

    /**
     * Equality and hash stay those of Object, so two distinct keys that compare as 0 are still
     * unequal and hash separately.
     */
    public boolean equals(Object item) {
        return super.equals(item);
    }

    public int hashCode() {
    	return super.hashCode();
    }
    
    /**
     * Get unit address up to the first separator.
     * 
     */
    public String getBaseName() {
    	String tmp = getAddress();
    	if(tmp != null && tmp.indexOf("") != -1){
    		tmp = tmp.substring(0, tmp.indexOf(""));
    	}
    	return tmp;
    }

	private String address;
	private String kind;
	private int index;
	private String label;
	private String status;
	private String group;
	private String alias;
	
	static {
		// decodes the string constants
		String[] encoded = { "", "", "", "", "", "", "", "", "" };
		// Each of the nine strings is XORed character by character with one of five keys, chosen
		// by position modulo 5, and then interned. The results are assigned to the constants in a
		// fixed order that differs from their declaration order.
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] c = encoded[n].toCharArray();
			for (int i = 0, ie = c.length; i < ie; ++i) {
				switch (i % 5) {
				case 0  : c[i] = (char) (c[i] ^ 0x7E); break;
				case 1  : c[i] = (char) (c[i] ^ 0x47); break;
				case 2  : c[i] = (char) (c[i] ^ 0x0C); break;
				case 3  : c[i] = (char) (c[i] ^ 0x68); break;
				default : c[i] = (char) (c[i] ^ 0x13); break;
				}
			}
			decoded[n] = new String(c).intern();
		}
		GROUP_WITHOUT_SLOT = decoded[0];
		EIGHTH_UNIT_TEXT = decoded[1];
		SIXTH_UNIT_TEXT = decoded[2];
		FOURTH_UNIT_TEXT = decoded[3];
		THIRD_UNIT_TEXT = decoded[4];
		SEVENTH_UNIT_TEXT = decoded[5];
		SECOND_UNIT_TEXT = decoded[6];
		FIRST_UNIT_TEXT = decoded[7];
		FIFTH_UNIT_TEXT = decoded[8];
	}

	
}
