/*
 * Holds a primary and a secondary integer, with -1 meaning the part is absent, and renders them as
 * text. describeSecondary appends a fixed suffix to the number; describePrimary fills a translated
 * message pattern. toString puts the secondary text first and trims the result, so a missing part
 * leaves no stray space.
 */
package com.nokia.em.bts.common.rfview.rfdata;

import java.text.MessageFormat;

import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

public class Band {
	
	private int primary;
	private int secondary;
	/**
	 * Each instance looks up a translator for its runtime class when it is built.
	 */
	private Translator messages = TranslatorFactory.getInstance().getTranslator(getClass());
	private static final String[] lookupStrings;
	
	public Band(int primary, int secondary) {
		this.primary = primary;
		this.secondary = secondary;
	}
	
	public void setPrimary(int primary) {
		this.primary = primary;
	}
	
	public void setSecondary(int secondary) {
		this.secondary = secondary;
	}
	
	public int getPrimary() {
		return primary;
	}
	
	public int getSecondary() {
		return secondary;
	}
	
	@Override
	public String toString() {
		String secType = describeSecondary();
		String primaryType = describePrimary();
		
		return (secType + " " + primaryType).trim();
				
	}
	
    public String describePrimary() {
        String descr;
        if (primary == -1) {
            descr = "";
        } else {
            // MessageFormat formats the int per locale, so 1800 can appear with grouping, such as
            // "1,800".
            descr = MessageFormat.format(messages.getString(lookupStrings[0]), primary);
        }
        return descr;
    }

	public String describeSecondary() {
		// Plain concatenation, with no grouping: 1800 becomes "1800" followed by lookupStrings[1].
		return (secondary == -1) ? "" : secondary + lookupStrings[1];
	}

	// XOR-decodes a stored string with a five-character repeating key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		// Same scheme with masks 66, 41, 84, 10 and 58 picked by index % 5; index 3 uses mask 10.
		do {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 66;
				break;
			case 1:
				mask = 41;
				break;
			case 2:
				mask = 84;
				break;
			case 3:
				mask = 10;
				break;
			default:
				mask = 58;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	static {
		// Runs once at class load, filling index 0 with the message key and index 1 with the
		// secondary suffix.
		lookupStrings = new String[] {
			decode(""), decode("")
		};
	}
}
