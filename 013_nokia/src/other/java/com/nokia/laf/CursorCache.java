/*
 * Supplies shared hand and default cursor instances for the look and feel. getCursor maps type 12
 * (Cursor.HAND_CURSOR) and type 0 (Cursor.DEFAULT_CURSOR) to two instances created once in the
 * static initializer, and rejects any other type with an IllegalArgumentException that carries a
 * decoded message. Both instances are PredefinedCursor objects, so they also carry the UIResource
 * marker.
 */
package com.nokia.laf;

import java.awt.Cursor;

import javax.swing.plaf.UIResource;

public class CursorCache {
    private static Cursor handCursor;
    private static Cursor defaultCursor;
    private static final String errorMessage;

    /**
     * Repeated calls for the same type return the identical object; for example, getCursor(12)
     * twice yields one instance, while getCursor(5) throws.
     */
    public static Cursor getCursor(int type) {
        try {
            if (type == 12) {
                return handCursor;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }

        try {
            if (type == 0) {
                return defaultCursor;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }

        throw new IllegalArgumentException(errorMessage);
    }

    static {
        // message text, XOR-decoded with a five-step rotating key
        char[] chars = "".toCharArray();
        int position = 0;
        do {
            int key;
            // The key cycles with the position modulo 5; for example, position 6 gives 6 % 5 = 1,
            // so key 10.
            switch (position % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 10;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 58;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
            position++;
        } while (position < chars.length);

        errorMessage = new String(chars).intern();
        // Both cursors are created once here, so every caller of getCursor shares them.
        handCursor = new PredefinedCursor(12);
        defaultCursor = new PredefinedCursor(0);
    }

    /**
     * Passes the standard cursor type to Cursor and adds the UIResource marker, which Swing uses
     * to tell look-and-feel values apart from ones the application sets.
     */
    private static class PredefinedCursor
            extends Cursor
            implements UIResource {
        public PredefinedCursor(int type) {
            super(type);
        }
    }
}
