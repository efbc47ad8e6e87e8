/*
 * Base for the document filters of the address fields. Subclasses test each typed character with
 * isAllowedChar and isBlockedChar, then call fireUpdate so the owning entry source rechecks its
 * validation. Both patterns are compiled once per instance from static strings, and setEnabled
 * turns that recheck on or off.
 */
package com.jalsalor.widgets.ipfield;

import com.jalsalor.widgets.text.MandatoryEntrySource;

import java.util.regex.Pattern;

import javax.swing.text.DocumentFilter;

/**
 * <b>insertString(offset, string, int attr)</b> - call <i>super.insertString(offset, string, attr)</i> <u><b>after</b></u> your code to get the modified document
 * to revalidate your user inserted text
 */
public abstract class AbstractIpFilter extends DocumentFilter {
	private Pattern allowedPattern;
	private Pattern blockedPattern;
	/**
	 * Receives reCheckValidation from fireUpdate, and is only dereferenced while enabled is true.
	 */
	private MandatoryEntrySource callback;
	private boolean enabled = true;
	private static final String[] strings;
	private static final String allowedPatternText;
	private static final String blockedPatternText;
	static{
		allowedPatternText = decode("");
		blockedPatternText = decode("");
		strings = new String[]{decode(""), decode("")};
	}

	/**
	 * Decodes a constant string stored in masked form.
	 */
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int mask;
			switch(i % 5) {
			case 0: mask = 4; break;
			case 1: mask = 54; break;
			case 2: mask = 63; break;
			case 3: mask = 81; break;
			default: mask = 78; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public AbstractIpFilter(MandatoryEntrySource cb){
		callback = cb;
		// strings[0] becomes the blocked pattern and strings[1] the allowed one, so swapping them
		// would invert what subclasses accept.
		blockedPattern = Pattern.compile(strings[0]);
		allowedPattern = Pattern.compile(strings[1]);
	}

	public void setEnabled(boolean state){
		enabled = state;
	}

	protected void fireUpdate(){
		if(enabled){
			callback.reCheckValidation();
		}
	}

	protected boolean isAllowedChar(char ch){
		// The char is wrapped in a one-character string and matches() must cover all of it, so the
		// pattern is tested against exactly that character.
		return allowedPattern.matcher(new String(new char[]{ch})).matches();
	}

	protected boolean isBlockedChar(char ch){
		return blockedPattern.matcher(new String(new char[]{ch})).matches();
	}
}
