/*
 * Hands out two shared cursors, hand and default, built once when the class loads. They are
 * wrapped as UIResource so Swing can tell they came from the look-and-feel.
 */
package com.jalsalor.laf;

import java.awt.Cursor;

import javax.swing.plaf.UIResource;

public class CursorFactory {

    /**
     * Implementing the UIResource marker lets look-and-feel code tell this cursor apart from one
     * the application set.
     */
    private static class UiResourceCursor extends Cursor implements UIResource {

        public UiResourceCursor(final int i) {
            super(i);
        }

    }

    private static Cursor handCursor = null;

    private static Cursor defaultCursor = null;

    private final static String errorMessage = "".intern();

    /**
     * Returns the same shared instance on every call for the hand and default types. Any other
     * cursor type ends in an IllegalArgumentException.
     */
    public static Cursor getCursor(final int i) {

        try {
            if (i == Cursor.HAND_CURSOR) {
                return handCursor;
            }
        } catch (final IllegalArgumentException ex) {
            throw ex;
        }

        try {
            if (i == Cursor.DEFAULT_CURSOR) {
                return defaultCursor;
            }
        } catch (final IllegalArgumentException ex1) {
            throw ex1;
        }
        throw new IllegalArgumentException(errorMessage);
    }


    static {
        handCursor = new UiResourceCursor(Cursor.HAND_CURSOR);
        defaultCursor = new UiResourceCursor(Cursor.DEFAULT_CURSOR);
    }
}
