package com.nokia.em.bts.common.antenna.swupdate.model;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

/**
 * Update options available in SDF
 */
public enum SwUpdateOption {
	Forced("TargetBdExdEditor.SwUpdateOption.Forced"), 
	Restricted("TargetBdExdEditor.SwUpdateOption.Restricted"), 
	Normal("TargetBdExdEditor.SwUpdateOption.Normal");
	
	private static final ResourceBundle myRB = I18n.getI18n().getBundle(SwUpdateOption.class);
	
	private String myText;
	
	private SwUpdateOption(String text) {
		myText = text;
	}
	
	/**
	 * @return the default SWUpdate options
	 */
	public static SwUpdateOption createDefaultSwUpdateOption() {
		return Normal;
	}
	
	/**
	 * @param forcedUpdate
	 * @param restrictedUpdate 
	 * @return software update option
	 */
	public static SwUpdateOption createSwUpdateOption(boolean forcedUpdate, boolean restrictedUpdate) {
		
		// Exactly one flag selects that option; neither flag gives Normal.
		if (forcedUpdate && !restrictedUpdate) {
			return Forced;
		} 
		
		if (restrictedUpdate && !forcedUpdate) {
			return Restricted;
		}

		if (!restrictedUpdate && !forcedUpdate) {
			return Normal;
		}
		
		// Both flags set is rejected, since no option represents it.
		throw new IllegalArgumentException("Invalid SW update option with restrictedSWDL true and forcedSWDL true");
	}
	
	/**
	 * Return the string representation of SW Update options
	 */
	public String toString() {
		// The key is resolved at each call, so the text follows the bundle's current locale.
		return myRB.getString(myText);
	}

	/**
	 * @return true if SW update is restricted
	 */
	public boolean isRestricted() { 
		return (this == Restricted);
	}
	
	/**
	 * @return true if SW update is forced
	 */
	public boolean isForced() { 
		return (this == Forced);
	}

	/**
	 * @return true if SW update is normal
	 */
	public boolean isNormal() { 
		return (this == Normal);
	}
	
	/**
	 * @param option
	 * @return whether this sw update option is equal to the input option
	 */
	public boolean equals(SwUpdateOption option) {
		// This overloads rather than overrides Object.equals; calls with a static type of Object
		// use the enum's identity equals.
		return this == option;
	}
}
