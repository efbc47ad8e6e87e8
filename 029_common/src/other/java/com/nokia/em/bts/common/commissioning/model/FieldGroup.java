/*
 * Holds five string values that callers reach either by named getters or by the index constants 0
 * to 4 through getValue, setValue and isBlank. The named getters turn null into an empty string,
 * while getValue returns the raw field, null included. An index outside 0 to 4 is ignored: isBlank
 * gives false, getValue gives null and setValue changes nothing.
 */
package com.nokia.em.bts.common.commissioning.model;

public class FieldGroup {

	public static final int INDEX_FIRST = 0;
	public static final int INDEX_SECOND = 1;
	public static final int INDEX_THIRD = 2;
	public static final int INDEX_FOURTH = 3;
	public static final int INDEX_FIFTH = 4;

	private String firstValue;
	private String secondValue;
	private String thirdValue;
	private String fourthValue;
	private String fifthValue;

	/**
	 * Starts with all five values empty rather than null.
	 */
	public FieldGroup() {

		this("", "", "", "", "");
	}

	public FieldGroup(String first, String second, String third, String fourth, String fifth) {
		this.firstValue = first;
		this.secondValue = second;
		this.thirdValue = third;
		this.fourthValue = fourth;
		this.fifthValue = fifth;
	}

	public String getFirstValue() {
		return firstValue == null ? "" : firstValue;
	}

	public String getSecondValue() {
		return secondValue == null ? "" : secondValue;
	}

	public String getThirdValue() {
		return thirdValue == null ? "" : thirdValue;
	}

	public String getFourthValue() {
		return fourthValue == null ? "" : fourthValue;
	}

	public String getFifthValue() {
		return fifthValue == null ? "" : fifthValue;
	}

	/**
	 * Blank means null, empty or whitespace only, because the getters map null to an empty string
	 * before trimming; an unknown index returns false.
	 */
	public boolean isBlank(int index) {
		boolean retval = false;
		switch (index) {
		case INDEX_FIRST:
			retval = getFirstValue().trim().length() == 0;
			break;
		case INDEX_SECOND:
			retval = getSecondValue().trim().length() == 0;
			break;
		case INDEX_THIRD:
			retval = getThirdValue().trim().length() == 0;
			break;
		case INDEX_FOURTH:
			retval = getFourthValue().trim().length() == 0;
			break;
		case INDEX_FIFTH:
			retval = getFifthValue().trim().length() == 0;
			break;
		}
		return retval;
	}

	/**
	 * True when at least one field holds a non-whitespace character; reads the fields directly, so
	 * null counts as empty.
	 */
	public boolean hasAnyValue() {

		if ((this.firstValue != null && this.firstValue.trim().length() > 0)
				|| (this.secondValue != null && this.secondValue.trim().length() > 0)
				|| (this.thirdValue != null && this.thirdValue.trim().length() > 0)
				|| (this.fourthValue != null && this.fourthValue.trim().length() > 0)
				|| (this.fifthValue != null && this.fifthValue.trim().length() > 0)) {

			return true;
		} else {
			return false;
		}
	}

	public Object getValue(int index) {
		String retval = null;
		switch (index) {
		case INDEX_FIRST:
			retval = firstValue;
			break;
		case INDEX_SECOND:
			retval = secondValue;
			break;
		case INDEX_THIRD:
			retval = thirdValue;
			break;
		case INDEX_FOURTH:
			retval = fourthValue;
			break;
		case INDEX_FIFTH:
			retval = fifthValue;
			break;
		}
		return retval;
	}

	/**
	 * The value is cast to String, so any other non-null type throws ClassCastException; null is
	 * stored as is.
	 */
	public void setValue(int index, Object value) {
		switch (index) {
		case INDEX_FIRST:
			firstValue = (String) value;
			break;
		case INDEX_SECOND:
			secondValue = (String) value;
			break;
		case INDEX_THIRD:
			thirdValue = (String) value;
			break;
		case INDEX_FOURTH:
			fourthValue = (String) value;
			break;
		case INDEX_FIFTH:
			fifthValue = (String) value;
			break;
		}
	}

	/**
	 * Builds a new group holding the same five string references; strings are immutable, so the
	 * copy is independent of the original.
	 */
	@Override
	protected Object clone() {
		return new FieldGroup(firstValue, secondValue, thirdValue, fourthValue, fifthValue);
	}
}
