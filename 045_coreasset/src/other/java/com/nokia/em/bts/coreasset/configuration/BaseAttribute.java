/*
 * Abstract configuration attribute that keeps a label, a numeric code and a min/max pair. They are
 * taken from the constructor, can be changed only by subclasses through the protected final
 * setters, and are read through the final getters. Its static texts are built once, when the class
 * loads, by passing stored strings through decode. getValue throws UnsupportedOperationException
 * here, so a subclass that has a value must override it.
 */
package com.nokia.em.bts.coreasset.configuration;

public abstract class BaseAttribute extends BaseConfiguration implements ConfigAttribute {
	protected static final String firstText;
	protected static final String secondText;
	protected static final String thirdText;
	protected static final String fourthText;
	protected static final String fifthText;
	private static final String unsupportedMessage;
	private String label;
	private int code;
	private int max;
	private int min;
	
	static {
		unsupportedMessage = decode("");
		secondText = decode("");
		fifthText = decode("");
		thirdText = decode("");
		firstText = decode("");
		fourthText = decode("");
	}
	
	// Reverses the XOR masking applied to the stored texts.
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// The mask cycles with the character position modulo 5. For example, the character at
			// index 7 falls in case 2 and is XORed with 118, and applying the same masks again
			// gives back the input.
			switch (i % 5) {
				case 0:
					mask = 54;
					break;
				case 1:
					mask = 77;
					break;
				case 2:
					mask = 118;
					break;
				case 3:
					mask = 40;
					break;
				default:
					mask = 56;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	protected final void setCode(int code) {
		this.code = code;
	}
	
	protected final void setLabel(String label) {
		this.label = label;
	}
	
	protected final void setMin(int min) {
		this.min = min;
	}
	
	protected final void setMax(int max) {
		this.max = max;
	}
	
	public BaseAttribute(ConfigOwner parent, int repeat, int check, int code, String label, int min, int max) {
		super(parent, repeat, check);
		this.code = code;
		this.label = label;
		this.min = min;
		this.max = max;
	}
	
	@Override
	public Object getValue() {
		throw new UnsupportedOperationException(unsupportedMessage);
	}
	
	@Override
	public final String getLabel() {
		return label;
	}
	
	@Override
	public final int getCode() {
		return code;
	}
	
	@Override
	public final int getMin() {
		return min;
	}
	
	@Override
	public final int getMax() {
		return max;
	}
}
