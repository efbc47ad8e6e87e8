/*
 * Splits a string into tokens at one delimiter character and offers them through Enumeration,
 * where hasMoreElements and nextElement hand off to hasMoreTokens and nextToken. All methods share
 * the input, the delimiter, the cached limit and a position cursor that nextToken moves past each
 * delimiter; reset rewinds the cursor for new input.
 */
package com.nokia.em.poseidon.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class CharTokenizer implements Enumeration<Object> {
	private String input;
	private char delimiter;
	private int position;
	private int limit;
	
	/**
	 * Text that nextToken's exception places before the input (index 1) and after it (index 0).
	 */
	private static final String[] messages;
	
	/**
	 * Decrypts a string encrypted using a fixed 5-byte XOR key.
	 * 
	 * @param value the encoded value; must not be null
	 * @return the decoded string
	 */
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		final int[] key = {87, 53, 113, 35, 18};
		for (int i = 0, len = chars.length; i < len; i++) {
			chars[i] ^= key[i % 5];
		}
		return new String(chars).intern();
	}

	static {
		String[] strings = new String[2];

		strings[0] = decode("");
		strings[1] = decode("");
		messages = strings;

	}

	public CharTokenizer() {
		reset("", ' ');
	}

	public CharTokenizer(String input, char delimeter) {
		reset(input, delimeter);
	}

	/**
	 * The input must not be null, because its length is read at once; limit caches that length, so
	 * any new input has to come through here.
	 */
	public void reset(String input, char delimeter) {
		this.input = input;
		this.delimiter = delimeter;
		this.limit = this.input.length();
		this.position = 0;
	}

	/**
	 * With debugMode off this is true exactly when position is below limit, because the delimiter
	 * scan can only set the flag in that case too.
	 */
	public boolean hasMoreTokens() {
		boolean flowFlag = OptionParser.debugMode;
		boolean hasMoreTokens = false;
    	int temp = position;
		try {
			boolean skipCheck = flowFlag;
			while (skipCheck || temp < this.limit - 1) {
				skipCheck = false;
				if (input.charAt(temp) == this.delimiter) {
					hasMoreTokens = true;
					if (!flowFlag) {
						break;
					}
				}
				temp++;
			}

			if (!hasMoreTokens && position < this.limit) {
				hasMoreTokens = true;
			}
		} catch (NoSuchElementException e) {
			throw e;
		}

		return hasMoreTokens;
	}

	/**
	 * Scans from position to the next delimiter or the end, returns the text between, and moves
	 * position one past it. For "a,b" with ',' the first call gives "a" and leaves position 2; the
	 * second gives "b" and leaves 4. An empty token, at a leading or doubled delimiter or past the
	 * end, throws NoSuchElementException.
	 */
	public String nextToken() throws NoSuchElementException {
		boolean isFoundMore = OptionParser.debugMode;
    	int currentToken = position;
		int tempBegIdx = currentToken;

		try {
			boolean skipCheck = isFoundMore;
			while (skipCheck || tempBegIdx < this.limit) {
				skipCheck = false;
				if (input.charAt(tempBegIdx) == this.delimiter && !isFoundMore) { 
					break;
				}
				tempBegIdx++;
			}
			position = tempBegIdx;
			if (position - currentToken <= 0) {
				throw new NoSuchElementException(messages[1] + input
						+ messages[0]);
			}
		} catch (NoSuchElementException e) {
			throw e;
		}

		return input.substring(currentToken, position++);
	}

	/**
	 * Counts delimiters in every character but the last, then adds one, always from the start
	 * whatever position is, so "a,b" gives 2, "a," gives 1 and empty input gives 0.
	 */
	public int countTokens() {
		boolean isTokenCountUpdated = OptionParser.debugMode;
        int tokenCount = 0;
		if (input.length() > 0) {
			try {
				int t = 0;
				boolean skipCheck = isTokenCountUpdated;
				while (skipCheck || t < this.limit - 1) {
					skipCheck = false;
					if (input.charAt(t) == this.delimiter) {
						tokenCount++;
					}
					t++;
				}
				tokenCount++;
			} catch (NoSuchElementException e) {
				throw e;
			}
		}

		return tokenCount;
	}

	@Override
	public boolean hasMoreElements() throws NoSuchElementException {
		return hasMoreTokens();
	}

	@Override
	public Object nextElement() {
		return nextToken();
	}
}
