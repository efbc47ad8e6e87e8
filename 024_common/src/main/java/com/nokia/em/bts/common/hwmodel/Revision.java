package com.nokia.em.bts.common.hwmodel;

import org.apache.log4j.Logger;

/**
 * Revision data: a type, a name and an enabled status.
 */
public class Revision implements Comparable<Revision> {
	// Logging
	private Logger logger;
	
	private boolean enabled;
	private String name;
	private String type;

	/** Type text that ranks second. */
	private static final String SECOND_RANKED_TYPE = decode("");

	/** Type text that ranks first. */
	private static final String FIRST_RANKED_TYPE = decode("");

	/** Log message for a name whose number cannot be parsed. */
	private static final String PARSE_ERROR_MESSAGE = decode("");

	/**
	 * Initialize revision. 
	 */
	public Revision(String name, String type, boolean enabled) {
		this.enabled = enabled;
		this.name = name;
		this.type = type;
		logger = Logger.getLogger(getClass());
	}

	/**
	 * Return the enabled status. 
	 */
	public boolean getEnabled() {
		return enabled;
	}
	
	/**
	 * Set the enabled status.
	 */
	public void setEnabled(boolean value) {
		enabled=value;
	}

	/**
	 * Return the name
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Set the name.
	 */
	public void setName(String value) { 
		name = value;
	}
	
	/**
	 * Return the type
	 */
	public String getType() {
		return type;
	}
	
	/**
	 * Set the type.
	 */
	public void setType(String value) { 
		type = value;
	}
	
	

	/**
	 * Revision order: 
	 * - type rank, lowest first
	 * - enabled <= not-enabled
	 * - highest trailing number <= lowest trailing number
	 */
	@Override
	public int compareTo(Revision other) {
		int thisTypeRank = this.rankType(this.getType());
		int thatTypeRank = this.rankType(other.getType());
		if (thisTypeRank==thatTypeRank) {
			int thisEnabledRank = this.enabledRank(this.getEnabled());
			int thatEnabledRank = this.enabledRank(other.getEnabled());
			if (thisEnabledRank==thatEnabledRank) {
				int thisNumber = this.parseTrailingNumber(this.getName());
				return this.parseTrailingNumber(other.getName())-thisNumber;
			}
			else return thisEnabledRank-thatEnabledRank;
		}
		return thisTypeRank-thatTypeRank;
	}

	/**
	 * Return the type ranking for enforcing link order
	 */
	private int rankType(String type) {
		if (FIRST_RANKED_TYPE.equals(type)) {
			return 0;
		}
		else if (SECOND_RANKED_TYPE.equals(type)) {
			return 1;
		}
		else {
			return 3;
		}
	}

	/**
	 * Convert enabled to integer rank in order to use subtraction in compareTo
	 */
	private int enabledRank(boolean enabled) {
		if (enabled) {
			return 0;
		}
		else return 1; 
	}

	/**
	 * Parse the number at the end of the name; -1 if there is no name or the number cannot be parsed.
	 */
	private int parseTrailingNumber(String name) {
		if (name!=null) {
			String sub = name.substring(name.lastIndexOf(""));
			try {
				return Integer.parseInt(sub);
			}
			catch (NumberFormatException e) {
				//This exception is caught, it leads to the use of -1 for the missing number.
				logger.error(PARSE_ERROR_MESSAGE, e);
			}
		}
		return -1;
	}

	/**
	 * Decode a stored text by XOR with a repeating five-value key.
	 */
	private static String decode(String text) {
		int[] key = {52, 60, 88, 103, 13};
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		return new String(chars).intern();
	}

}
