/*
 * Pairs a value of any type with its Description metadata and renders both as one line of text;
 * both fields are set only by the constructor and never change.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import com.nokia.em.poseidon.frameworks.raml.metadata.Description;

import java.io.Serializable;

public class MetadataValue <T> implements Serializable {
	public MetadataValue(T value, Description metadata) {
		this.value = value;
		this.metadata = metadata;
	}
	
	private static final long serialVersionUID = 3770361610613108082L;
	private T value;
	private Description metadata;
	
	public T getValue() {
		return value;
	}
	
	public Description getMetadata() {
		return metadata;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Output is the prefix, the value, one space, then the metadata's own text; a null value
		// or metadata prints as "null".
		builder.append(prefix);
		builder.append(value);
		builder.append(" ");
		builder.append(metadata);
		return builder.toString();
	}
	
	private static final String prefix = decode("");

	/**
	 * Restores a stored text by XOR-ing its characters with a repeating five-value mask.
	 */
	private static String decode( String encoded ) {
		char[] chars = encoded.toCharArray();
		// Each character is XORed with a mask picked by its index modulo 5, so the mask pattern
		// repeats every five characters.
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 62;
					break;
				case 1:
					mask = 111;
					break;
				case 2:
					mask = 19;
					break;
				case 3:
					mask = 92;
					break;
				default:
					mask = 62;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
