package com.nokia.em.bts.common.setrnd.model;

import com.nokia.em.bts.common.setrnd.utils.RBProvider;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

/**
 * Possible values for SetRND validity column values.
 */
public enum SetRNDValidity {

	/**
	 * The int is the set type kept with each choice. The text shown is looked up from the resource
	 * bundle.
	 */
	BLANK("SetRNDValidity_Blank",-999),
	DYNAMIC("SetRNDValidity_Dynamic",2),
	PERSISTENT("SetRNDValidity_Persistent",4);

	private String myValue;
	private int mySetType;
	private final ResourceBundle myRB;

	/**
	 * Default private constructor.
	 * @param valueKey
	 * @param setType
	 */
	private SetRNDValidity(String valueKey, int setType) {
		// Each constant resolves its localized text once, at enum initialization, so a later
		// change of locale is not reflected.
		this.myRB = RBProvider.getRB(this.getClass());
		this.myValue = myRB.getString(valueKey);
		this.mySetType = setType;
	}
	
	/**
	 * Return the string representation of the value.
	 */
	@Override
	public String toString() {
		return myValue;
	}
	
	/**
	 * Return the set type as int.
	 */
	public int getSetType() {
		return mySetType;
	}
	
	/**
	 * Return enum type according to string.
	 * @param type
	 * @return SetRNDValidity enum
	 */
	public static SetRNDValidity valueOfType(String type) {
		// The match is against the localized display text, so input in another language or with
		// different case falls through to BLANK.
		if (DYNAMIC.myValue.equals(type)) {
			return SetRNDValidity.DYNAMIC;
		} else if (PERSISTENT.myValue.equals(type)) {
			return SetRNDValidity.PERSISTENT;
		} else {
			// Any string that matches neither choice, including null, maps to BLANK rather than
			// failing.
			return SetRNDValidity.BLANK;
		}
	}

}
