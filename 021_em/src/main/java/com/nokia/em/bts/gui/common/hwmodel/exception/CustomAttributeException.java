/*
 * Reports a problem with a named custom attribute, carrying the attribute name, a reason text, an
 * optional value and an optional cause. The Throwable message is always the fixed class name, so
 * callers get the details through the three getters rather than getMessage.
 */
package com.nokia.em.bts.gui.common.hwmodel.exception;

public class CustomAttributeException extends Exception {

    private final String myAttributeName;

    private final String myReason;

    private final String myValue;
	
	public final static String MISSING_CUSTOM_ATTRIBUTE = "Missing custom attribute ";

	public final static String INVALID_CUSTOM_ATTRIBUTE_VALUE = "Invalid custom attribute value ";

	/**
	 * Every constructor passes this as the message, so getMessage never contains the attribute
	 * name, reason or value.
	 */
	private final static String EXCEPTION_NAME = "CustomAttributeException";
	

	/**
	 * @param aAttributeName
	 * @param aReason
	 */
	public CustomAttributeException(String aAttributeName,
			String aReason) {
		super(EXCEPTION_NAME);
		myAttributeName = aAttributeName;
		myReason = aReason;
		// getValue returns null for exceptions built with this two-argument form.
		myValue = null;
	}
	
	/**
	 * @param aAttributeName
	 * @param aReason
	 * @param aValue
	 */
	public CustomAttributeException(String aAttributeName,
			String aReason, String aValue) {
		super(EXCEPTION_NAME);
		myAttributeName = aAttributeName;
		myReason = aReason;
		myValue = aValue;
	}
	
	/**
	 * @param aAttributeName
	 * @param aReason
	 * @param aValue
	 * @param cause
	 */
	public CustomAttributeException(String aAttributeName,
			String aReason, String aValue, Throwable cause) {
		// The cause is available through getCause and appears in stack traces, but the message is
		// still only the class name.
		super(EXCEPTION_NAME, cause);
		myAttributeName = aAttributeName;
		myReason = aReason;
		myValue = aValue;
	}

	/**
	 * @return the myReason
	 */
	public String getReason() {
		return myReason;
	}

	

	/**
	 * @return the myAttributeName
	 */
	public String getAttributeName() {
		return myAttributeName;
	}

	/**
	 * @return the myValue
	 */
	public String getValue() {
		return myValue;
	}
}
