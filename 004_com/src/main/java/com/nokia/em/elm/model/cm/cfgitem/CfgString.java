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

    /**
     * Checks whether text may be typed into a string item: printable ASCII characters only, and
     * line breaks only in multiline mode. Null (nothing inserted) is legal.
     * @param text the text to insert
     * @param multiline true if line breaks are allowed
     * @return true if every character is legal
     */
    public static boolean isLegalString(String text, boolean multiline) {
        // Null means nothing is inserted and is legal, yet validate rejects a null value.
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // CR and LF are allowed only in multiline mode. Tab and the other control characters
            // are always rejected.
            if (c == '\n' || c == '\r') {
                if (!multiline) {
                    return false;
                }
            } else if (c < 0x20 || c > 0x7e) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ValidationResult validate(Object value) {
        if (value == null) {
            return ValidationResult.ERROR;
        }
        int length = ((String) value).length();
        // Both bounds are inclusive. With minLen 2 and maxLen 4, "ab" and "abcd" pass while "a"
        // and "abcde" fail.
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
        // Null sorts before any string, and two nulls are equal.
        String value = getValueAsString();
        if (value == null) {
            return aStringValue == null ? 0 : -1;
        }
        // String.compareTo orders by UTF-16 code unit, so "Z" sorts before "a".
        return aStringValue == null ? 1 : value.compareTo(aStringValue);
    }
}
