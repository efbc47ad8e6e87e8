package com.nokia.em.bts.common.test;

import java.util.Vector;

/********************************************************
 * Purpose: Data object class for CDMA Test Units operations
 *
 *******************************************************/

public class CdmaTestData
{
	
	// State of the test, accordance to TestStateListener.State
	private String strTestState = "";
	
	// Used Test Units
	private Vector vecUsedUnits = new Vector(10,10);
	
	// Fail Reason
	private String strFailReason = "";
	
	// Flag for unit selection
	private boolean booleanIsTested = false;
	
	// Tells is there fail in log (other than not done) 
	private boolean isFailed = false;
	
	/**
	 * Constructor
	 */
	public CdmaTestData() {
	}

// ---------------------------------------------------------------------------------------
	
	private int intSuccesLoops = 0;
	/**
	 * Loop counters for the mass test summary; they are plain values held here and nothing in this
	 * class derives them from the fail flag or the state.
	 */
	private int intUnsuccLoops = 0;
	private int intNotDoneLoops = 0;
	
	
// ---------------------------------------------------------------------------------------	
// SET CONTENT
	
	public final void setTestState(String strState) {
		this.strTestState = strState;
	}
	
	/**
	 * Stores the given Vector itself, so later changes made by the caller show through
	 * getUsedUnits; a null argument replaces the default empty Vector.
	 */
	public final void setUsedUnits(Vector vec) {
		this.vecUsedUnits = vec;
	}
	
	/**
	 * Any call marks the data as failed, even with an empty or null reason, and isFailed stays
	 * true because no method clears it.
	 */
	public final void setFailReason(String str) {
		// Set also fail flag 
		this.isFailed = true;
		this.strFailReason = str;
	}
	
	/**
	 * Only a flag for unit selection; it has no link to the test state or the fail flag.
	 */
	public final void setIsTested(boolean flag) {
		this.booleanIsTested = flag;
	}
	
// ---------------------------------------------------------------------------------------
// GET CONTENT
	
	public final String getTestState() {
		return this.strTestState;
	}
	
	/**
	 * Returns the stored Vector itself, not a copy.
	 */
	public final Vector getUsedUnits() {
		return this.vecUsedUnits;
	}
	
	public final String getFailReason() {
		return this.strFailReason;
	}
	
	public final boolean isTested() {
		return this.booleanIsTested;
	}
	
	public final boolean isFailed() {
		return this.isFailed; 
	}
	
	
	
//************************************************************
// FIELDS FOR MASS TEST SUMMARY 	
	public final void setSuccesLoops(int loops)			{ this.intSuccesLoops = loops; }
	public final void setUnsuccLoops(int loops)			{ this.intUnsuccLoops = loops; }	
	public final int  getSuccesLoops()					{ return this.intSuccesLoops;  }
	public final int  getUnsuccLoops()					{ return this.intUnsuccLoops;  }
	public final int  getNotDoneLoops() 				{ return this.intNotDoneLoops; }
	public final void setNotDoneLoops(int notDoneLoops)	{ this.intNotDoneLoops = notDoneLoops; }
	
}
