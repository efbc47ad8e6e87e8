package com.nokia.em.bts.trs.util;

/**
 * Mutable holder for a boolean value with a public getter and setter, for use
 * where a boolean property cannot be used directly.
 */
public final class MutableBoolean {

	private boolean myValue;

	public MutableBoolean() {

		this(false);
	}

	public MutableBoolean(boolean value) {

		// The value defaults to false when the no-argument constructor is used.
		super();
		set(value);
	}

	public boolean get() {

		return myValue;
	}

	public void set(boolean myValue) {

		this.myValue = myValue;
	}

}
