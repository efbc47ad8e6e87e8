/*
 * Base document filter that tests single characters against two regular expressions, one for full
 * input and one for partial input, and reports rejected input to an InvalidInputNotifier unless
 * reporting is switched off. Both pattern texts come from a static table filled once at class
 * load, so every instance compiles the same pair.
 */
package com.nokia.widgets.ipfield;

import com.nokia.widgets.text.InvalidInputNotifier;

import java.util.regex.Pattern;

import javax.swing.text.DocumentFilter;

public abstract class PatternDocumentFilter extends DocumentFilter {
	
	private static final String ALLOWED_CHARS;
	private static final String ALLOWED_PATTERN;
	private Pattern validPattern;
	private Pattern partialPattern;
	private InvalidInputNotifier owner;
	private boolean enabled = true;
	/**
	 * Index 0 holds the full-match pattern text and index 1 the partial one, as the constructor
	 * reads them.
	 */
	private static final String[] strings;
	static {
		ALLOWED_CHARS = decode("");
		ALLOWED_PATTERN = decode("");

		String values[] = new String[2];
		int n = 0;

		values[n++] = decode("");
		values[n++] = decode("");
		strings = values;
	}

	public PatternDocumentFilter(InvalidInputNotifier owner) {
        this.owner = owner;
		partialPattern = Pattern.compile(strings[1]);
		validPattern = Pattern.compile(strings[0]);
	}
	
	public void setEnabled(boolean enable) {
	    enabled = enable;
	}
	
	/**
	 * The owner is only used here and only while enabled, so it must be non-null whenever
	 * reporting stays on.
	 */
	protected void notifyChange(){
	    if (enabled) {
	        owner.notifyInvalidInput();
	    }
	}
	
	/**
	 * matches() must cover the whole one-character string, so the pattern decides for exactly this
	 * character.
	 */
	protected boolean isAllowedChar(char c){
		return validPattern.matcher(new String(new char[]{c})).matches();
	}
	
	protected boolean isPartialChar(char c){
		return partialPattern.matcher(new String(new char[]{c})).matches();
	}

	// the stored strings are XOR-masked; this removes the mask
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key repeats every five positions, so running the same cycle twice restores the
			// input.
			switch (i % 5) {
				case 0:
					key = 51;
					break;
				case 1:
					key = 100;
					break;
				case 2:
					key = 5;
					break;
				case 3:
					key = 108;
					break;
				default:
					key = 74;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
