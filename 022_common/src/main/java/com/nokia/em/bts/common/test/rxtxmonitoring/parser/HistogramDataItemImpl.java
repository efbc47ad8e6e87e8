/*
 * Mutable HistogramDataItem filled through setters; range start, end and counter stay null until
 * set and are stored as given, without parsing.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

public class HistogramDataItemImpl implements HistogramDataItem {

	private static final long serialVersionUID = 1L;

	private String myRangeStart;
	private String myRangeEnd;
	private String myRangeCounter;
	/**
	 * Starts at EMPTY, so getRangeFlag never returns null unless setRangeFlag is passed null.
	 */
	private RangeFlag myRangeFlag = RangeFlag.EMPTY;

	@Override
	public String getRangeStart() {
		return myRangeStart;
	}

	@Override
	public String getRangeEnd() {
		return myRangeEnd;
	}

	@Override
	public String getRangeCounter() {
		return myRangeCounter;
	}

	@Override
	public RangeFlag getRangeFlag() {
		return myRangeFlag;
	}

	public void setRangeStart(String rangeStart) {
		this.myRangeStart = rangeStart;
	}

	public void setRangeEnd(String rangeEnd) {
		this.myRangeEnd = rangeEnd;
	}

	public void setRangeCounter(String rangeCounter) {
		this. myRangeCounter = rangeCounter;
	}
	
	public void setRangeFlag(RangeFlag rangeFlag) {
		this.myRangeFlag = rangeFlag;
	}
}
