/*
 * Hands out one shared cursor per supported type: getCursor maps type 12 (Cursor.HAND_CURSOR) and
 * type 0 (Cursor.DEFAULT_CURSOR) to instances built once in the static initializer. Every other
 * type is rejected with an IllegalArgumentException. The cursors are ResourceCursor objects, so
 * they carry the UIResource marker.
 */
package com.nokia.laf;

import java.awt.Cursor;

import javax.swing.plaf.UIResource;

/**
 * A simple cursor caching class.
 */
public class CursorCache
{
    /**
     * Only 12 and 0 are matched. Any other Cursor constant, such as 3, reaches the throw below
     * instead of getting a new Cursor.
     */
    public static Cursor getCursor(final int n) {
        try {
            if (n == 12) {
                return CursorCache.handCursor;
            }
        }
        catch (IllegalArgumentException ex) {
            throw ex;
        }
        try {
            if (n == 0) {
                return CursorCache.defaultCursor;
            }
        }
        catch (IllegalArgumentException ex2) {
            throw ex2;
        }
        throw new IllegalArgumentException(CursorCache.errorMessage);
    }
    
    private static Cursor handCursor;
    private static Cursor defaultCursor;
    private static final String errorMessage;
    
    static {
        // The message is stored XOR-encoded with a repeating five-value key.
        final char[] charArray = "".toCharArray();
        for (int i = 0; i < charArray.length; ++i) {
            final int key;
            switch (i % 5) {
                case 0: {
                    key = 84;
                    break;
                }
                case 1: {
                    key = 123;
                    break;
                }
                case 2: {
                    key = 117;
                    break;
                }
                case 3: {
                    key = 75;
                    break;
                }
                default: {
                    key = 38;
                    break;
                }
            }
            charArray[i] = (char)(charArray[i] ^ key);
        }
        // The message is set before the cursors are built. It is only read when getCursor rejects
        // a type.
        errorMessage = new String(charArray).intern();
        CursorCache.handCursor = new ResourceCursor(12);
        CursorCache.defaultCursor = new ResourceCursor(0);
    }
    
    /**
     * Marking the cursor as UIResource lets Swing code that checks for that interface tell it
     * apart from a cursor set by the application.
     */
    private static class ResourceCursor extends Cursor implements UIResource
    {
        public ResourceCursor(final int n) {
            super(n);
        }
    }
}
