package com.nokia.em.elm.model.cm.cfgitem;

import com.nokia.em.elm.model.cm.ValidationResult;

/**
 * Boolean item. The node gives the two values as strings, e.g. "1" and "0".
 */
public class CfgBoolean extends CfgItemImpl {
    private String trueValue;
    private String falseValue;

    /**
     * @param trueValue the node's value for true
     * @param falseValue the node's value for false
     */
    public void setPossibleValues(String trueValue, String falseValue) {
        this.trueValue = trueValue;
        this.falseValue = falseValue;
    }

    public String getTrueString() {
        return trueValue;
    }

    public String getFalseString() {
        return falseValue;
    }

    @Override
    public ValidationResult validate(Object value) {
        // Only Boolean values pass; null and the node's string forms fail.
        return value instanceof Boolean ? ValidationResult.OK : ValidationResult.ERROR;
    }

    @Override
    protected Object decodeValue(String value) {
        // The match is exact and case sensitive. If both node values are equal, the value always
        // decodes to TRUE.
        if (value != null && value.equals(trueValue)) {
            return Boolean.TRUE;
        }
        if (value != null && value.equals(falseValue)) {
            return Boolean.FALSE;
        }
        // Null or any other string throws.
        throw new IllegalArgumentException(getObjectId() + ": not a boolean value: " + value);
    }

    @Override
    protected String encodeValue(Object value) {
        // An unset value encodes to null. Any value that is not a Boolean throws
        // ClassCastException.
        if (value == null) {
            return null;
        }
        return ((Boolean) value).booleanValue() ? trueValue : falseValue;
    }

    /**
     * A convenience method which returns the contained value as a boolean.
     * @return the contained value.
     */
    public boolean isSelected() {
        // An unset value reads as false.
        return Boolean.TRUE.equals(getValue());
    }

    /**
     * A convenience method which sets the contained value from a boolean.
     * @param selected the new value.
     */
    public void setSelected(boolean selected) {
        setValue(Boolean.valueOf(selected));
    }

    @Override
    protected void cloneFieldsTo(CfgItemImpl aClonedItem) {
        CfgBoolean myClonedItem = (CfgBoolean) aClonedItem;
        myClonedItem.trueValue = trueValue;
        myClonedItem.falseValue = falseValue;
    }

    @Override
    public String getValueAsText() {
        return String.valueOf(getValue());
    }

    @Override
    public int compareValueTo(String aStringValue) {
        // false sorts before true, so an unset item compared with the true string gives a negative
        // result. A string that is neither node value throws.
        return Boolean.valueOf(isSelected()).compareTo((Boolean) decodeValue(aStringValue));
    }
}
