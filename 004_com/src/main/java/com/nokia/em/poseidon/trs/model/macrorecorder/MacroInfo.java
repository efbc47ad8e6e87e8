/*
 * Plain value holder describing a recorded macro: when it was made, which application and network
 * element it belongs to, and a free description. Its public fields are set directly or through the
 * full constructor.
 */
package com.nokia.em.poseidon.trs.model.macrorecorder;

import java.util.Date;

/**
 * Mainly used as a VO class
 *
 */
public class MacroInfo {
	// used as a VO class
	public Date myDate;
	public String myApplicationDescription;
	public String myNeDescription;
	public String myDescription; // Macro specific info
	
	public MacroInfo() {
	}
	
	public MacroInfo(Date date, String applicationDescription,
			String neDescription, String description) {
		myDate = date;
		myApplicationDescription = applicationDescription;
		myNeDescription = neDescription;
		myDescription = description;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Prints the four fields one per line in field order; a null field prints as null.
		StringBuffer strBuff = new StringBuffer();
		strBuff.append(myDate);
		strBuff.append('\n');
		strBuff.append(myApplicationDescription);
		strBuff.append('\n');
		strBuff.append(myNeDescription);
		strBuff.append('\n');
		strBuff.append(myDescription);

		return strBuff.toString();
	}

}
