package com.nokia.em.poseidon.comm.ftp;

/**
 * Port range.
 */
public class PortRange {
   public final static int LOW_PORT = 13062; 
   public final static int HIGH_PORT = 13092; 
   
	/** Min port value */
	private int min;

	/** Max port value */
	private int max;
	
	private int current;

	/** Creates a range; the current port starts at min. */
	public PortRange(int min, int max) {
		this.min = min;
		this.max = max;
		this.current = min;
	}

	/** Get min port */
	public int getMin() {
		return min;
	}

	/** Get max port */
	public int getMax() {
		return max;
	}

	/** Set min port */
	public void setMin(int min) {
		this.min = min;
	}

	/** Set max port */
	public void setMax(int max) {
		this.max = max;
	}
	
	public int getCurrent(){
		return current;
	}
	
	public void setCurrent(int current){
		this.current = current;
	}

	/** {@inheritDoc} */
	@Override
	public String toString() {
		return this.current + text + min + "-" + max + ")";
	}
	
	private static final String text;
	
	// reverses the xor masking of the text
	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 75;
				break;
			case 1:
				key = 19;
				break;
			case 2:
				key = 32;
				break;
			case 3:
				key = 120;
				break;
			default:
				key = 117;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		text = new String(chars).intern();
	}
}
