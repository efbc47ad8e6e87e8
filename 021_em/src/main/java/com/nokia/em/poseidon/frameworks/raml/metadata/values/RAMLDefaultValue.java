/*
 * Holds a default value of any type together with its RAMLDescription, read back through getters,
 * and toString prints a fixed prefix, the value, a space and the description, showing null for
 * either one when unset.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLDescription;

public class RAMLDefaultValue<T> {

	private T myValue;
	private RAMLDescription myDescription;

	public RAMLDefaultValue(T value, RAMLDescription description) {
		this.myValue = value;
		this.myDescription = description;
	}

	public T getValue() {
		return myValue;
	}

	public RAMLDescription getDescription() {
		return myDescription;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Default value: ");
		sb.append(myValue);
		sb.append(" ");
		sb.append(myDescription);
		return sb.toString();
	}

}
