/*
 * Hands out one shared cursor for the hand type and one for the default type, each built once at
 * class load. Both are marked as UIResource so Swing treats them as look-and-feel values that can
 * be replaced when the look and feel changes, and any other type is rejected with an
 * IllegalArgumentException whose message is decoded in a static block.
 */
package com.nokia.laf;

import java.awt.Cursor;

import javax.swing.plaf.UIResource;

public class CursorFactory
{
    private static Cursor handCursor;
    private static Cursor defaultCursor;
    static
    {
        errorMessage = decode("");
    }
    
    static
    {
        handCursor = new UIResourceCursor(Cursor.HAND_CURSOR);
        defaultCursor = new UIResourceCursor(Cursor.DEFAULT_CURSOR);
    }

    /**
     * Adds only the UIResource marker to Cursor, so code that checks for UIResource can tell these
     * cursors from ones an application set itself.
     */
    private static class UIResourceCursor extends Cursor implements UIResource
    {
        public UIResourceCursor(int cursorType)
        {
            super(cursorType);
        }
    }
    
    private static final String errorMessage;

    // XOR-decodes a string with a five-character key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 126;
                    break;
                case 3:
                    key = 26;
                    break;
                default:
                    key = 34;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        while (i < chars.length);
        return new String(chars).intern();
    }
    
    public static Cursor getCursor(int cursorType)
    {
        // The same instance comes back on every call, so all callers share these two cursors
        // instead of creating new ones.
        if (cursorType == Cursor.HAND_CURSOR)
        {
            return handCursor;
        }
        if (cursorType == Cursor.DEFAULT_CURSOR)
        {
            return defaultCursor;
        }
        
        throw new IllegalArgumentException(errorMessage);
    }
}
