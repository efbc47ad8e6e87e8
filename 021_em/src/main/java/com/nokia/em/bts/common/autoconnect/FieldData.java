package com.nokia.em.bts.common.autoconnect;

/**
 * 
 * Field data class holding a field value and its name.
 */
public class FieldData {

	/** Field value. */
	private String myValue;

	/** Field name. */
	private String myName;

	/**
	 * Constructor.
	 * 
	 * @param value
	 *            field value.
	 * @param name
	 *            field name.
	 */
	public FieldData(String value, String name) {
		// Values are stored as given, with no null check.
		myValue = value;
		myName = name;
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		return myValue;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return myName;
	}
}
