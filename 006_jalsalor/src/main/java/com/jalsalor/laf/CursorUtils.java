/*
 * Hands out two shared cursors, a hand cursor and a default cursor, each created once in the
 * static initializer and marked as UIResource. getCursor maps a cursor type to one of these
 * instances and rejects every other type.
 */
package com.jalsalor.laf;

import java.awt.Cursor;

import javax.swing.plaf.UIResource;

public class CursorUtils {

	private static final String errorMessage;
	static {
		errorMessage = decode("");
		handCursor = new ResourceCursor(Cursor.HAND_CURSOR);
		defaultCursor = new ResourceCursor(Cursor.DEFAULT_CURSOR);
	}

	// XOR-decodes an obfuscated string literal
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int k = i % 5;
			chars[i] = (char) (chars[i] ^ (k == 0 ? 63 : k == 1 ? 38 : k == 2 ? 35 : k == 3 ? 21 : 80));
		}
		return new String(chars).intern();
	}

	public CursorUtils() {}

	private static Cursor handCursor, defaultCursor;

	/**
	 * Returns the same instance on every call for a given type; any type other than HAND_CURSOR or
	 * DEFAULT_CURSOR throws IllegalArgumentException with the message built at class load.
	 */
	public static Cursor getCursor(int type) {
		try {
			if (type == Cursor.HAND_CURSOR) return handCursor;
		} catch (IllegalArgumentException e0) {
			throw e0;
		}
		try {
			if (type == Cursor.DEFAULT_CURSOR) return defaultCursor;
		} catch (IllegalArgumentException e) {
			throw e;
		}
		throw new IllegalArgumentException(CursorUtils.errorMessage);
	}

	/**
	 * Cursor subclass carrying the UIResource marker interface; it adds nothing beyond the
	 * Cursor(int) constructor.
	 */
	private static class ResourceCursor extends Cursor implements UIResource {

		public ResourceCursor(int cursorType) {
			super(cursorType);
		}

	}
}
