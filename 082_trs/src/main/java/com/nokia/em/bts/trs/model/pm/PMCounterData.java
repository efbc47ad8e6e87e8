/*
 * Read-only holder of one counter sample: its name, the time it was taken and its long value, all
 * set once in the constructor.
 */
package com.nokia.em.bts.trs.model.pm;

import java.util.Date;

public class PMCounterData {

	private final String myName;
	private final Date myTime;
	private final long myValue;
	
	public PMCounterData( final String aName, final Date aTime, final long aValue ) {
		super();
		
		myName = aName;
		myTime = aTime;
		myValue = aValue;
	}
	
	public final String getName() {
		return myName;
	}
	
	public final Date getTime() {
		return myTime;
	}
	
	public final long getValue() {
		return myValue;
	}

}
