/*
 * Describes one hardware unit by name, kind, index and description, with an optional code, group
 * and tag. Slot numbers, sorting and the site and group checks are derived from these fields. The
 * three constructors differ only in whether code and group are set; fields they skip stay null.
 * Ordering uses kind, then index for sites, then code. Equality stays identity-based, so two units
 * built from the same values are not equal, even when compareTo returns 0.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.hwmodel.HwModelConstants;

public class HardwareUnit implements Comparable<HardwareUnit> {

	static public final String PREFIX_TOKEN = "";
	static public final String SITE_TYPE = "";
	static public final String GROUP_TYPE = "";
	static public final String SUFFIX_TOKEN = "";
	static public final String SLOT_TOKEN = "";
	static public final String FIRST_TOKEN = "";
	static public final String LAST_TOKEN = "";
	static public final String EMPTY_TOKEN = "";
	static private final String NONE_CODE = "";

	private String name;
	private String kind;
	private int index;
	private String description;
	private String tag;
	private String code;
	private String group;

	/**
	 * Leaves code and group null, so getSlot and compareTo between two units of the same kind,
	 * which both read the code, cannot be used on such a unit.
	 */
	public HardwareUnit(String name, String kind, int index, String description) {
		super();
		this.name = name;
		this.kind = kind;
		this.index = index;
		this.description = description;
	}

	public HardwareUnit(String code, String name, String kind, int index, String description) {
		super();
		this.code = code;
		this.name = name;
		this.kind = kind;
		this.index = index;
		this.description = description;
	}

	public HardwareUnit(String code, String group, String name, String kind, int index, String description) {
		super();
		this.code = code;
		this.group = group;
		this.name = name;
		this.kind = kind;
		this.index = index;
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public String getKind() {
		return kind;
	}

	public int getIndex() {
		return index;
	}

	public String getDescription() {
		return description;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getCode() {
		return code;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	/**
	 * Otherwise only the final character of the code is read as a digit, so a code ending in 4
	 * gives slot 4. A non-digit final character throws NumberFormatException, and the code must
	 * not be null.
	 */
	public int getSlot() {
		// units without a slot code fall back to their index
		if (NONE_CODE.equals(code))
			return this.index;
		return Integer.parseInt(code.substring(code.length() - 1));
	}

	public int getSuffixNumber() {
		int pos = code.indexOf(""); 
		if (pos == -1)
			return -1;
		return Integer.parseInt(code.substring(pos-1, pos));
	}

	public boolean isTypeSite() {
		return HwModelConstants.SITE.equals(this.kind);
	}

	public boolean isTypeGroup() {
		return HwModelConstants.GROUP.equals(this.kind);
	}

	/**
	 * Single and double units are sites whose index is 1 or 2 respectively; any other kind gives
	 * false for both.
	 */
	public boolean isSingleUnit() {
		return isTypeSite() && (this.index == 1);
	}

	public boolean isDoubleUnit() {
		return isTypeSite() && (this.index == 2);
	}

	/**
	 * Kinds are compared as strings first. Two sites compare by index difference, for example
	 * index 3 against 1 gives 2, and that result is returned while NodeBase.loopFlag is 0.
	 * Otherwise, and for units of other equal kinds, the codes decide.
	 */
	@Override
	public int compareTo(HardwareUnit parmHardwareUnit) {
		int flag = this.getKind().compareTo(parmHardwareUnit.getKind());
		if (flag == 0) {
			if (this.getKind().equals(HwModelConstants.SITE)) {
				flag = this.getIndex() - parmHardwareUnit.getIndex();
				if (NodeBase.loopFlag == 0) return flag;
			}
			flag = this.getCode().compareTo(parmHardwareUnit.getCode());
		}
		return flag;
	}
	
	/**
	 * Together with hashCode this keeps Object identity, so hash-based collections treat every
	 * instance as distinct whatever its fields hold.
	 */
	@Override
	public boolean equals(Object obj) {
		return super.equals(obj);
	}
	
	@Override
	public int hashCode() {
		return super.hashCode();
	}
	
	public String getBaseId()
	{
		String name = getName();
		
		if (name != null && name.indexOf("") != -1) 
			name = name.substring(0, name.indexOf(""));
		
		return name;
	}
}
