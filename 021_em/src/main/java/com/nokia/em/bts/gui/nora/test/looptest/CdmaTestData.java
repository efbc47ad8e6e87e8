/*
 * Holds the outcome of a CDMA loop test as mutable fields: state text, fail reason, units used,
 * tested and failed flags, and counts of successful, unsuccessful and not-done loops. The
 * controller reads the tested and failed flags to decide whether to expose snapshot data. Counts
 * start at zero and the strings start empty. The failed flag is set only through setFailReason,
 * and nothing in the class resets it.
 */
package com.nokia.em.bts.gui.nora.test.looptest;

import java.util.Vector;

public class CdmaTestData {
	private String strTestState = "";

	private String strFailReason = "";

	/**
	 * Starts with capacity 10 and grows by 10.
	 */
	private Vector vecUsedUnits = new Vector(10, 10);

	private boolean booleanIsTested = false;

	private boolean isFailed = false;

	private int intSuccesLoops = 0;

	private int intUnsuccLoops = 0;

	private int intNotDoneLoops = 0;

	public final void setTestState(String argString) {
		this.strTestState = argString;
	}

	public final void setUsedUnits(Vector argUsedUnits) {
		// Stores the caller's vector reference as is, so later changes made through either
		// reference are shared.
		this.vecUsedUnits = argUsedUnits;
	}

	public final void setFailReason(String argFailReason) {
		// Any call marks the test failed, even one with an empty or null reason.
		this.isFailed = true;
		this.strFailReason = argFailReason;
	}

	public final void setIsTested(boolean argIsTested) {
		this.booleanIsTested = argIsTested;
	}

	public final String getTestState() {
		return strTestState;
	}

	public final Vector getUsedUnits() {
		return vecUsedUnits;
	}

	public final String getFailReason() {
		return strFailReason;
	}

	public final boolean isTested() {
		return booleanIsTested;
	}

	public final boolean isFailed() {
		return isFailed;
	}

	public final void setSuccesLoops(final int intSuccesLoops) {
		this.intSuccesLoops = intSuccesLoops;
	}

	public final void setUnsuccLoops(final int intUnsuccLoops) {
		this.intUnsuccLoops = intUnsuccLoops;
	}

	public final int getSuccesLoops() {
		return this.intSuccesLoops;
	}

	public final int getUnsuccLoops() {
		return this.intUnsuccLoops;
	}

	public final int getNotDoneLoops() {
		return this.intNotDoneLoops;
	}

	public final void setNotDoneLoops(final int intNotDoneLoops) {
		this.intNotDoneLoops = intNotDoneLoops;
	}
}
