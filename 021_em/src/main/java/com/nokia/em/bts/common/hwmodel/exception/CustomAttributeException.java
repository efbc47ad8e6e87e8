/*
 * Checked exception that records which custom attribute was involved, a reason text and,
 * optionally, the value found. Every constructor passes the same fixed text to Exception, so
 * getMessage is always the same. Callers must read the getters to learn which attribute failed and
 * why.
 */
package com.nokia.em.bts.common.hwmodel.exception;

/**
 * <pre>
 * Exception class to be used if object does not
 * contain requested custom attribute.
 * </pre>
 */

public class CustomAttributeException extends Exception {

    private final String myAttributeName;
    private final String myReason;
    private final String myValue;
    
    public static final String MISSING_CUSTOM_ATTRIBUTE = "Missing custom attribute ";
    public static final String INVALID_CUSTOM_ATTRIBUTE_VALUE = "Invalid custom attribute value ";
    
    private static final String EXCEPTION_NAME = "CustomAttributeException";
    
    public CustomAttributeException(String aAttributeName, String aReason) {
        super(EXCEPTION_NAME);
        myAttributeName = aAttributeName;
        myReason = aReason;
        // The two-argument form has no value to record, so getValue returns null for exceptions
        // built this way.
        myValue = null;
    }
    
    public CustomAttributeException(String aAttributeName, String aReason, String aValue) {
        super(EXCEPTION_NAME);
        myAttributeName = aAttributeName;
        myReason = aReason;
        myValue = aValue;
    }
    
    public CustomAttributeException(String aAttributeName, String aReason, String aValue, Throwable aCause) {
        // The cause is chained through Exception, so getCause returns it.
        super(EXCEPTION_NAME, aCause);
        myAttributeName = aAttributeName;
        myReason = aReason;
        myValue = aValue;
    }
    
    public String getReason() {
        return myReason;
    }
    
    public String getAttributeName() {
        return myAttributeName;
    }
    
    public String getValue() {
        return myValue;
    }
}
