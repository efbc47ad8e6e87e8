/*
 * Checked exception raised when a validator rejects text; the no-argument form gets its message
 * from a resource lookup keyed by a string built in the static block.
 */
package com.nokia.widgets.text;

import com.nokia.widgets.util.ResourceUtil;

public class ValidationException extends java.lang.Exception {

    /**
     * The resource key passed to ResourceUtil.getString; the static block sets it once when the
     * class loads.
     */
    private static final String strings;

    public ValidationException() {
        // The list validators use this form, so their failures all carry the same looked-up
        // message.
        this(ResourceUtil.getString(strings));
    }

    public ValidationException(String s) {
        super(s);
    }

    public ValidationException(String s, Throwable cause) {
        super(s, cause);
    }

    public ValidationException(Throwable cause) {
        super(cause);
    }

    // XOR-decodes the masked string; the first character is always processed
    static {
        char[] chars = "".toCharArray();
        int i = 0;
        do {
            char key;
            switch (i % 5) {
            case 0:
                key = 'D';
                break;
            case 1:
                key = '\027';
                break;
            case 2:
                key = 'q';
                break;
            case 3:
                key = '%';
                break;
            default:
                key = '!';
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        strings = new String(chars).intern();
    }
}
