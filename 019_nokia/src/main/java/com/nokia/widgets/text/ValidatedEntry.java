package com.nokia.widgets.text;

/**
 * This interface defines callback methods which should be implemented in order
 * the entry components are able to hold and udpate the valid state information
 * of the represented data.
 *
 */
public interface ValidatedEntry {

	/** 
	 * To add a listener to the validation process
	 *
	 * @param validator the validator to add
	 */
	void addListener(Validator validator);

	/** 
	 * To remove a listener.
	 *
	 * @param validator the validator to remove
	 */
	void removeListener(Validator validator);

	/** 
	 * The mandatoryEntry flag determines whether a value is required or it can be empty.
	 *
	 * @param value true if a value is required
	 */
	void setMandatoryEntry(boolean value);

	/** 
	 * The mandatoryEntry flag determines whether a value is required or it can be empty.
	 *
	 * @return true if a value is required
	 */
	boolean isMandatoryEntry();

	/**
	 * This method returns <code>true</code> only if
	 * the actual value of this entry is valid.
	 *
	 * @return true if the entry contains a valid value
	 */
	boolean isValid();

	/** To notify the field to reset the field to its initial state */
	void reset();

}
