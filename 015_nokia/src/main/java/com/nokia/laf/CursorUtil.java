/*
 * Supplies two shared cursors, a hand cursor (type 12) and a default cursor (type 0), through a
 * lookup that returns the cached instance for those two int values and throws an
 * IllegalArgumentException for any other value. Both cursors and the error text are created once,
 * in the static initializer, when the class loads.
 */
package com.nokia.laf;

import java.awt.Cursor;

import javax.swing.plaf.UIResource;

public class CursorUtil
{
    /**
     * Implementing UIResource marks these cursors as installed by the look and feel, so
     * look-and-feel code can tell them apart from cursors the application sets itself.
     */
    private static class ResourceCursor extends Cursor
        implements UIResource
    {
        public ResourceCursor(int i)
        {
            super(i);
        }
    }

    private static final String unknownCursorMessage;
    private static Cursor handCursor;
    private static Cursor defaultCursor;

    /**
     * Each call with 12 (Cursor.HAND_CURSOR) or 0 (Cursor.DEFAULT_CURSOR) returns the same shared
     * object, so callers must not expect a fresh cursor; a value such as 3 throws.
     */
    public static Cursor getCursor(int value)
    {
        if(value == 12)
        {
            return handCursor;
        }
        if(value == 0)
        {
            return defaultCursor;
        } else
        {
            throw new IllegalArgumentException(unknownCursorMessage);
        }
    }

    static 
    {
        char[] chars = "".toCharArray();
        int index = 0;
        // Each character is XORed with a five-value rolling key
        do
        {
            int mask;
            switch(index % 5)
            {
            case 0:
                mask = 21;
                break;

            case 1:
                mask = 97;
                break;

            case 2:
                mask = 100;
                break;

            case 3:
                mask = 99;
                break;

            default:
                mask = 5;
                break;
            }
            chars[index] = (char)(chars[index] ^ mask);
            index++;
        } while(index < chars.length);
        unknownCursorMessage = (new String(chars)).intern();
        // The cursors are built only after the message is stored, so after class initialization
        // getCursor has both its return values and its error text.
        handCursor = new ResourceCursor(12);
        defaultCursor = new ResourceCursor(0);
    }
}
