package com.nokia.em.bts.common.rfview.rfdata;

import java.text.MessageFormat;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

public class RfValue {
	private int value;
	private int level;
	private ResourceBundle formatter;
	private static final String lookup[];

	public RfValue(int value, int level) {
		this.formatter = I18n.getI18n().getBundle(getClass());
		this.value = value;
		this.level = level;
	}
	
	/**
	 * Set the generic value.
	 */
	public void setValue(int value) {
		this.value = value;
	}
	
	/**
	 * Set the level value.
	 */
	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * Get generic value.
	 */
	public int getValue() {
		return value;
	}

	/**
	 * Get level value.
	 */
	public int getLevel() {
		return level;
	}
	
	@Override
	public String toString() {
		return (formatLevel() + " " + formatValue()).trim();
	}

	/**
	 * Return the generic value as a string.
	 */
	public String formatValue() {
		return value == -1 ? "" : MessageFormat.format
				(formatter.getString(lookup[1]), value);
	}
	
	/**
	 * Return the level as a string.
	 */
	public String formatLevel() {
		return level == -1 ? "" : level + lookup[0];
	}

	static
	{
		String strings[] = new String[2];
		strings[0] = decode("");
		strings[1] = decode("");
		lookup = strings;
	}

	/**
	 * Restores a text that is stored xor-masked in the class file.
	 */
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 84;
				break;
			case 1:
				mask = 9;
				break;
			case 2:
				mask = 85;
				break;
			case 3:
				mask = 29;
				break;
			default:
				mask = 81;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
