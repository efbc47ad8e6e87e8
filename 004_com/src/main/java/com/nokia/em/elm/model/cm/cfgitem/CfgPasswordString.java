package com.nokia.em.elm.model.cm.cfgitem;

/**
 * String item holding a password; its text form hides the characters.
 */
public class CfgPasswordString extends CfgString {

    /** Character shown in place of each password character. */
    private static final char MASK = '*';

    /**
     * @return one mask character per character of the password
     */
    @Override
    public String getValueAsText() {
        String value = getValueAsString();
        if (value == null) {
            return null;
        }
        // The mask has one character per password character, so the length shows but no character
        // does. A null value stays null.
        StringBuffer masked = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            masked.append(MASK);
        }
        return masked.toString();
    }
}
