package com.nokia.widgets.ipfield;

import com.nokia.widgets.text.ValidatingEntry;

import java.util.regex.Pattern;

import javax.swing.text.DocumentFilter;

/**
 * An <code>IpDocumentFilter</code> is a document filter intended to be used together with
 * {@link com.nokia.widgets.ipfield.IpField} class. It provides character checks against two
 * patterns and triggering of the revalidation of the field, which can be disabled when
 * necessary.
 */

public abstract class IpDocumentFilter extends DocumentFilter {
    private static final String resourceKeyA;
    private static final String resourceKeyB;

    private Pattern validCharPattern;
    private Pattern invalidCharPattern;
    private ValidatingEntry validationHandler;
    private boolean enabled = true;

    private static final String[] LOOKUPSTRINGS;

    static {
        resourceKeyA = decode("");
        resourceKeyB = decode("");
        LOOKUPSTRINGS = new String[]{decode(""), decode("")};
    }

    // strings are stored masked and unmasked once when the class is loaded
    private static String decode(final String encoded) {
        char[] cs = encoded.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            cs[i] ^= i % 5 == 0 ? 83 : (i % 5 == 1 ? 4
                    : (i % 5 == 2 ? 108 : (i % 5 == 3 ? 115 : 75)));
        }
        return new String(cs).intern();
    }

    public IpDocumentFilter(final ValidatingEntry field) {
        validationHandler = field;

        invalidCharPattern = Pattern.compile(LOOKUPSTRINGS[1]);
        validCharPattern = Pattern.compile(LOOKUPSTRINGS[0]);
    }


    /**
     * Enables or disables the revalidation of text field.
     *
     * @param enable If true, revalidation requests are passed to the field.
     */
    public void setEnabled(final boolean enable) {
        this.enabled = enable;
    }


    /**
     * Requests the field to be revalidated. Does check the state of the filter
     * before issuing revalidate request to the field's ValidatingEntry.
     */
    protected void revalidate() {
        if (this.enabled) {
            validationHandler.validateEntry();
        }
    }


    /**
     * Checks whether the character matches the pattern of allowed characters.
     *
     * @param ch input character to be checked
     * @return true if character is allowed, false otherwise
     */
    protected boolean isAllowedChar(final char ch) {
        return this.validCharPattern.matcher(new String(new char[]{ch})).matches();
    }


    /**
     * Checks whether the character matches the pattern of blocked characters.
     *
     * @param ch input character to be checked
     * @return true if character is blocked, false otherwise
     */
    protected boolean isBlockedChar(final char ch) {
        return invalidCharPattern.matcher(new String(new char[]{ch})).matches();
    }
}
