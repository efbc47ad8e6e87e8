/*
 * Holds four integers (offset, length, start, count), which are fixed at construction and exposed
 * through getters. If StringPair.flowFlag is set when a range is built, the static ScfUpdateState
 * counter goes up by one. Once that counter is nonzero, later FieldBinding constructions toggle
 * the flag.
 */
package com.nokia.em.bts.common.srvc.validator.object;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;

public class ValidationRange {

	private int start;
	private int length;
	private int offset;
	private int count;
	
	/**
	 * The parameter order differs from the field order: offset comes first and start third, so
	 * callers must pass them in this order.
	 */
	public ValidationRange(int offset, int length, int start, int count) {
		boolean flag = StringPair.flowFlag;
		this.start = start;
		this.length = length;
		this.offset = offset;
		this.count = count;
		// The flag is read before any field is assigned, so only its value on entry decides the
		// increment.
		if (flag) {
			int counter = ScfUpdateState.counter;
			counter++;
			ScfUpdateState.counter = counter;
		}
	}	
	public int getStart() {
		return start;
	}
	public int getLength() {
		return length;
	}
	public int getOffset() {
		return offset;
	}
	public int getCount() {
		return count;
	}	
}
