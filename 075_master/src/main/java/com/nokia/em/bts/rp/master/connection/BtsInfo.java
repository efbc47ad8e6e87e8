/*
 * Holds descriptive data for one BTS (serial, name, model, enabled and active state, and a last
 * error), filled in through protected setters or copied from another instance. Name and model
 * begin with values taken from the class's decoded text table, and each has a flag that records
 * whether it was set explicitly. isComplete reports whether both were set, and copyFrom always
 * sets both and marks the instance as copied.
 */
package com.nokia.em.bts.rp.master.connection;

public class BtsInfo {
	// Texts are kept XOR-encoded and decoded when the class loads.
	private static final String[] TEXTS = decode(new String[] {"", ""});

	/**
	 * Each character is XORed with a mask that repeats every five positions, so index 7 uses 7 % 5
	 * = 2 and mask 46; the decoded strings are interned.
	 */
	private static String[] decode(String[] encoded) {
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 5) {
					case 0: mask = 93; break;
					case 1: mask = 51; break;
					case 2: mask = 46; break;
					case 3: mask = 87; break;
					default: mask = 85; break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			decoded[n] = new String(chars).intern();
		}
		return decoded;
	}

	/**
	 * Stays null until setSerial or copyFrom assigns it.
	 */
	private String serial = null;
	private String name = TEXTS[0];
	private String model = TEXTS[1];
	private boolean enabled = true;

	/**
	 * These flags track whether a setter ran, not whether the value differs from the default, so
	 * setName with the default text still counts as set.
	 */
	private boolean nameSet = false;
	private boolean modelSet = false;
	
	private Exception error;
	
	private boolean copied = false;
	private boolean active = false;
	
	protected BtsInfo() {}
	
	public String getSerial() { return serial; }
	public boolean isEnabled() { return enabled; }
	public String getName() { return name; }
	public String getModel() { return model; }
	
	public boolean isActive() { return active; }
	/**
	 * The only public mutator, so code outside the package can change the active state but none of
	 * the other fields.
	 */
	public void setActive(boolean value) { active = value; }

	protected void setSerial(String serial) {
		this.serial = serial;
	}
	protected void setName(String name) {
		this.nameSet = true;
		this.name = name;
	}
	protected void setModel(String model) {
		this.modelSet = true;
		this.model = model;
	}
	protected void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	protected boolean isComplete() {
		return nameSet && modelSet;
	}
	/**
	 * Going through setName and setModel rather than plain assignment sets both flags, so the
	 * target is complete afterwards even if the source was not; the error and active fields are
	 * not copied.
	 */
	protected void copyFrom(BtsInfo info) {
		this.serial = info.getSerial();
		this.enabled = info.isEnabled();
		setName(info.getName());
		setModel(info.getModel());
		copied = true;
	}
	protected void setError(Exception value) {
		this.error = value;
	}
	protected Exception getError() {
		return this.error;
	}
	protected boolean isCopied() {
		return copied;
	}
}
