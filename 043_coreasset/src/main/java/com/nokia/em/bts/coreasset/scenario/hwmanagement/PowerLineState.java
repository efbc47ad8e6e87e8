package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * 
 * Enumeration of allowed power line state 
 * 
 **/
public enum PowerLineState {
	/** Power line state on*/
	PowerOn ("On"),
	
	/** Power line state off*/
	PowerOff("Off"),
	
	/** Power line state not received*/
	NotReceived("NotReceived");

	/**
	 * The description is both the text returned by toString() and the key matched by
	 * valueOfState().
	 */
	private String myDescription;

	/**
	 * Constructs a new power line state enum.
	 * 
	 * @param aDescription
	 */
	private PowerLineState(String aDescription) {
		setDescription(aDescription);
	}

	/**
	 * Gets the description of the status
	 * 
	 * @return
	 */
	private String getDescription() {
		return myDescription;
	}

	/**
	 * Sets the description
	 * 
	 * @param aDescription
	 */
	private void setDescription(String aDescription) {
		myDescription = aDescription;
	}
	/**
	 * Get power line state by it's name
	 * 
	 * @param stateName
	 * @return
	 */
	public static PowerLineState valueOfState(String stateName){
		// Matching ignores case, so "on" and "ON" both give PowerOn. Null or unmatched text gives
		// NotReceived, not an exception.
		if(PowerLineState.PowerOn.getDescription().equalsIgnoreCase(stateName)){
			return PowerLineState.PowerOn;
		}
		if(PowerLineState.PowerOff.getDescription().equalsIgnoreCase(stateName)){
			return PowerLineState.PowerOff;
		}
		return PowerLineState.NotReceived;
	}

	/**
	 * Get string value of power line state
	 */
	public String toString() {
		// Returns the description, for example "Off". So valueOfState(s.toString()) gives back
		// PowerOn or PowerOff, and NotReceived maps to itself through the fallback.
		return getDescription();
	}
}
