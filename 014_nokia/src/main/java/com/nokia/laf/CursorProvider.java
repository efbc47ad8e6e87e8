package com.nokia.laf;

import java.awt.Cursor;

import javax.swing.plaf.UIResource;

/**
 * This class is a helper class used for fetching the default mouse cursors. 
 */
public class CursorProvider {
    
    /* The Strings */
    private static final String errorMessage = decode("");
    
    /* The variables */
    private static Cursor handCursor;
    private static Cursor defaultCursor;
    
    /* Creating the default cursors: */
    static {        
        handCursor = new UIResourceCursor(Cursor.HAND_CURSOR);
        defaultCursor = new UIResourceCursor(Cursor.DEFAULT_CURSOR);
    }

    /* Reverses the XOR mask applied to the string constants */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 67;
                    break;
                case 1:
                    mask = 103;
                    break;
                case 2:
                    mask = 96;
                    break;
                case 3:
                    mask = 27;
                    break;
                default:
                    mask = 44;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
    /**
     * Gets the wanted cursor, either hand cursor or default cursor.
     *
     * @param cursorType Either Cursor.HAND_CURSOR or Cursor.DEFAULT_CURSOR
     * @return Requested cursor
     * @throws IllegalArgumentException If the cursor type was not recognized
     */
    public static Cursor getCursor(int cursorType) throws IllegalArgumentException {
        if (cursorType == Cursor.HAND_CURSOR) {
            return handCursor;
        } else if (cursorType == Cursor.DEFAULT_CURSOR) {
            return defaultCursor;
        } else {
            throw new IllegalArgumentException(errorMessage);
        }
    }
    
    /* Inner class definitions */
    
    /**
     * This class wraps a certain cursor type to a UI resource.
     */
    private static class UIResourceCursor extends Cursor implements UIResource {
        public UIResourceCursor(int cursorType) {
            super(cursorType);
        }
    }
    
}
