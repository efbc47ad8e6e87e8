/*
 * Holds a minimum port, a maximum port and a current port, which starts at the minimum; the
 * setters change each value on its own with no check between them.
 */
package com.nokia.em.poseidon.comm.ftp;

public class PortRange {
	public static final int DEFAULT_MIN_PORT = 13062;
	public static final int DEFAULT_MAX_PORT = 13092;
	private int minPort;
	private int maxPort;
	private int currentPort;

	/**
	 * Set once in the static block and placed between the current port and the range in toString.
	 */
	private static final String rangeText;

	public PortRange(int minPort, int maxPort) {
		this.minPort = minPort;
		this.maxPort = maxPort;

		this.currentPort = minPort;
	}

	public int getMinPort() {
		return this.minPort;
	}

	public int getMaxPort() {
		return this.maxPort;
	}

	public void setMinPort(int minPort) {
		this.minPort = minPort;
	}

	public void setMaxPort(int maxPort) {
		this.maxPort = maxPort;
	}

	public int getCurrentPort() {
		return this.currentPort;
	}

	public void setCurrentPort(int currentPort) {
		this.currentPort = currentPort;
	}

	@Override
	public String toString() {
		// With current port 13070 and range 13062 to 13092, the result starts with "13070" and
		// ends with "13062-13092)".
		return this.currentPort + rangeText + this.minPort + "-"
				+ this.maxPort + ")";
	}

	static {
		char[] chars = "".toCharArray();
		int pos = 0;
		do {
			int key;
			switch (pos % 5) {
			case 0:
				key = 99;
				break;
			case 1:
				key = 18;
				break;
			case 2:
				key = 83;
				break;
			case 3:
				key = 89;
				break;
			default:
				key = 119;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
			pos++;
		} while (pos < chars.length);
		rangeText = new String(chars).intern();
	}
}
