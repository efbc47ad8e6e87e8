package com.jalsalor.widgets.text;

import com.jalsalor.widgets.util.Messages;

/**
 * An ValidationException is thrown by a {@linkplain TextValidator} if validation
 * of input fails.
 */
public class ValidationException extends Exception {

    private static final String messageKey;

    // The string is stored XOR-encoded and decoded on class load.
    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 25;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 105;
                    break;
                case 3:
                    key = 18;
                    break;
                default:
                    key = 65;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        messageKey = new String(chars).intern();
    }

    /**
     * Initialize a new exception.
     */
    public ValidationException() {
        this(Messages.getString(messageKey));
    }
 
    /**
     * Initialize a new exception with a message. 
     * @param s The exception message.
     */
    public ValidationException(String s) {
        super(s);
    }

    /**
     * Initialize a new exception with a message and cause.
     * @param message The exception message.
     * @param cause The exception cause.
     */
    public ValidationException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Initialize a new exception with a cause.
     * @param cause The exception cause.
     */
    public ValidationException(Throwable cause) {
        super(cause);
    }
}
