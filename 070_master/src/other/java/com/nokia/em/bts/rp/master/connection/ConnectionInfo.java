/*
 * Holds one connection's id, host, location, active and forced flags, and the exception from a
 * failed attempt. Host and location start from the static strings table but count as set only once
 * their setters run, and isComplete is true only after both have run. copyFrom moves id, active,
 * host and location from another instance through those setters, so the copy is complete, and
 * marks it copied; forced and error stay as they were.
 */
package com.nokia.em.bts.rp.master.connection;

public class ConnectionInfo {
	
	private static final String[] strings;

	static {
		String[] encoded = { "", "" };
		String[] decodedStrings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] lC = encoded[index].toCharArray();
			for (int i = 0; i < lC.length; i++) {
				int r;
				// Each character is XORed with one of five key values picked by its position
				// modulo 5, so the key repeats every five characters.
				switch (i % 5) {
					case 0:
						r = 3;
						break;
					case 1:
						r = 72;
						break;
					case 2:
						r = 70;
						break;
					case 3:
						r = 51;
						break;
					default:
						r = 71;
						break;
				}
				lC[i] = (char) (lC[i] ^ r);
			}
			decodedStrings[index] = new String(lC).intern();
		}
		strings = decodedStrings;
	}
	
	/**
	 * The set flags start false, so isComplete stays false even when the default host and location
	 * are kept.
	 */
	protected ConnectionInfo() {
		id = null;
		host = strings[0];
		location = strings[1];
		active = true;
		hostSet = false;
		locationSet = false;
	}

	protected void setId(String id) {
		this.id = id;
	}
	
	public String getId() {
		return id;
	}

	public boolean isActive() {
		return active;
	}

	public String getHost() {
		return host;
	}

	public String getLocation() {
		return location;
	}
	
	public boolean isForced() {
		return forced;
	}
	
	public void setForced(boolean forced) {
		this.forced = forced;
	}

	protected void setHost(String host) {
		hostSet = true;
		this.host = host;
	}

	protected void setLocation(String location) {
		locationSet = true;
		this.location = location;
	}

	protected void setActive(boolean active) {
		this.active = active;
	}

	protected boolean isComplete() {
		return hostSet && locationSet;
	}

	protected void copyFrom(ConnectionInfo info) {
		setId(info.getId());
		setActive(info.isActive());
		setHost(info.getHost());
		setLocation(info.getLocation());

		// Mark as copied
		copied = true;
	}

	/**
	 * Setter for connection error.
	 * 
	 * @param exception			exception if connection could not be established.
	 */
	protected void setError(Exception exception) {
		this.error = exception;
	}
	
	protected Exception getError() {
		return error;
	}

	protected boolean isCopied() {
		return copied;
	}

	private String id;
	private String host;
	private String location;
	private boolean active;
	private boolean hostSet;
	private boolean locationSet;
	private Exception error;
	private boolean copied = false;
	private boolean forced = false;
}
