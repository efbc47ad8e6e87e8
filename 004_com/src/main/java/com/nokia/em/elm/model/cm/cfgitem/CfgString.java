package com.nokia.em.elm.model.cm.cfgitem;

import com.nokia.em.elm.model.cm.ValidationResult;

/**
 * String-valued item. Minimum and maximum lengths are optional; a negative bound means none.
 */
public class CfgString extends CfgItemImpl {
    private int minLen = -1;
    private int maxLen = -1;
    private boolean multilineMode;

    public void setMinLen(int minLen) {
        this.minLen = minLen;
    }

    public int getMinLen() {
        return minLen;
    }

    public void setMaxLen(int maxLen) {
        this.maxLen = maxLen;
    }

    public int getMaxLen() {
        return maxLen;
    }

    public void setMultilineMode(boolean multilineMode) {
        this.multilineMode = multilineMode;
    }

    public boolean isMultilineMode() {
        return multilineMode;
    }

    @Override
    public ValidationResult validate(Object value) {
        if (value == null) {
            return ValidationResult.ERROR;
        }
        int length = ((String) value).length();
        if (minLen >= 0 && length < minLen) {
            return new ValidationResult(false, "The text is too short.\nThe minimum length is " + minLen + ".");
        }
        if (maxLen >= 0 && length > maxLen) {
            return new ValidationResult(false, "The text is too long.\nThe maximum length is " + maxLen + ".");
        }
        return ValidationResult.OK;
    }

    @Override
    protected Object decodeValue(String value) {
        return value;
    }

    @Override
    protected String encodeValue(Object value) {
        return (String) value;
    }

    @Override
    protected void cloneFieldsTo(CfgItemImpl aClonedItem) {
        CfgString myClonedItem = (CfgString) aClonedItem;
        myClonedItem.minLen = minLen;
        myClonedItem.maxLen = maxLen;
        myClonedItem.multilineMode = multilineMode;
    }

    @Override
    public String getValueAsText() {
        return getValueAsString();
    }

    @Override
    public int compareValueTo(String aStringValue) {
        String value = getValueAsString();
        if (value == null) {
            return aStringValue == null ? 0 : -1;
        }
        return aStringValue == null ? 1 : value.compareTo(aStringValue);
    }
}
