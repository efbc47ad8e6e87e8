/*
 * Serves as the base for document filters that guard IP field input, keeping a pattern for
 * separator characters, a pattern for valid characters, and the entry to reset. Subclasses decide
 * whether an edit is allowed and call validate when they drop one. strictLevel is a static counter
 * shared by every filter and field in the process.
 */
package com.nokia.widgets.ipfield;

import com.nokia.widgets.text.ValidatedEntry;

import java.util.regex.Pattern;

import javax.swing.text.DocumentFilter;

public abstract class IpFieldFilter extends DocumentFilter {

    private static final String PATTERN_KEY_B = decode("");
    private static final String PATTERN_KEY_A = decode("");
    private static final String[] patterns = new String[] {
        decode(""), decode("")
    };
    private Pattern validCharPattern;
    private Pattern separatorPattern;
    private ValidatedEntry owner;
    private boolean autoValidate = true;
    /**
     * Static and mutable, so a change made by one filter is seen by all fields. OctetFilter and
     * IpAddressField read it to choose stricter or looser behaviour.
     */
    public static int strictLevel = 0;

    public IpFieldFilter(ValidatedEntry validatedentry) {
        owner = validatedentry;
       
        // patterns[0] becomes the separator test and patterns[1] the valid-character test. Both
        // are compiled once per filter.
        separatorPattern = Pattern.compile(patterns[0]);
        validCharPattern = Pattern.compile(patterns[1]);
    }
    
    public void setAutoValidate(boolean flag){
        autoValidate = flag;
    }

    protected void validate() {
        // With autoValidate off, rejected edits are dropped silently and the owner is not reset.
        if(autoValidate){
            owner.reset();
        }
    }

    protected boolean matchesValidChar(char c) {
        // The character is wrapped in a one-character string, and matches() requires the whole
        // pattern to match it.
        return validCharPattern.matcher(new String(new char[] { c })).matches();
    }

    protected boolean matchesSeparator(char c) {
        return separatorPattern.matcher(new String(new char[] { c })).matches();
    }

    // Decodes an XOR-obfuscated string constant.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 66;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
