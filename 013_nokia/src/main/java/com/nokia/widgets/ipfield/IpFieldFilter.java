/*
 * Base document filter for the address fields: a subclass decides which edits to accept and calls
 * handleInvalid to reject one, which forwards to the owner's notifyInvalidInput unless
 * notification has been switched off. The class initializer fills a static lookup table, and each
 * instance compiles two patterns from it once, in the constructor. isDigitChar and isSeparatorChar
 * test single characters against those patterns.
 */
package com.nokia.widgets.ipfield;

import com.nokia.widgets.text.InvalidInputNotifier;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.DocumentFilter;

abstract public class IpFieldFilter extends DocumentFilter {
    /**
     * Starts true, so rejected input is reported until setNotifyOnInvalid(false) is called.
     */
    private boolean notifyOnInvalid = true;
    private Pattern separatorPattern;
    private Pattern digitPattern;

    private InvalidInputNotifier owner;
    public static int counters;
    private static final String[] lookupStrings;
    private static final String notifyInvalid;
    private static final String suffixLabel;

    static {
        // The static block runs before any constructor, so lookupStrings is already filled when
        // the constructor compiles its entries.
        notifyInvalid = decode("");
        suffixLabel = decode("");
        lookupStrings = new String[] {decode(""), decode("")};
    }

    /**
     * Constructor.
     *
     * @param owner receives the invalid input notifications.
     */
    public IpFieldFilter(final InvalidInputNotifier owner) {
        this.owner = owner;
        // Index 0 becomes the separator pattern and index 1 the digit pattern; Pattern.compile
        // throws PatternSyntaxException if an entry is not a valid regex.
        this.separatorPattern = Pattern.compile(lookupStrings[0]);
        this.digitPattern = Pattern.compile(lookupStrings[1]);
    }

    /**
     * Whether we should notify the user about invalid input.
     *
     * @param value whether we should notify the user about invalid input.
     */
    public void setNotifyOnInvalid(final boolean value) {
        this.notifyOnInvalid = value;
    }

    protected void handleInvalid() {
        if (this.notifyOnInvalid) {
            // When notification is on, owner must be non-null or this call throws
            // NullPointerException.
            owner.notifyInvalidInput();
        }
    }

    protected boolean isDigitChar(final char digit) {
        String wrapper = new String(new char[] {digit});
        // matches() must consume the whole one-character string, so a pattern that matches only
        // part of it does not count.
        Matcher numberMather = this.digitPattern.matcher(wrapper);
        return numberMather.matches();
    }

    protected boolean isSeparatorChar(final char digit) {
        return this.separatorPattern.matcher(new String(new char[] {digit})).matches();
    }

    /**
     * Reverses the XOR obfuscation of a string constant.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters; for example, index 7 gives 7 % 5 = 2 and so
            // key 6. XOR is its own inverse, so running the output through again restores the
            // input.
            switch (i % 5) {
                case 0:
                    key = 31;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 6;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 111;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }
}
