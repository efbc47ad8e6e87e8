/*
 * Pairs one special value of a number or string type with its display text; the parsers shown
 * store an empty string when the text attribute is absent.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.values;

/**
 * Class represents the special value of number or string type.
 */
public class RAMLSpecialValue<T> {

	private T myValue;
	private String myText;

	public RAMLSpecialValue(T value, String text) {
		myValue = value;
		myText = text;
	}

	public T getValue() {
		return myValue;
	}

	public String getText() {
		return myText;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Special value: ");
		sb.append(myValue);
		sb.append(" text: ");
		sb.append(myText);
		return sb.toString();
	}
}
