/*
 * Read-only view of one histogram bucket: its range bounds and counter as text, plus a severity
 * flag.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

import java.io.Serializable;

public interface HistogramDataItem extends Serializable {

	public enum RangeFlag {
		EMPTY, INFO, NORMAL, WARNING, ERROR;
		
		/**
		 * Lower-cases the constant name, so WARNING prints as "warning".
		 */
		public String toString() {
			return super.toString().toLowerCase();
		}
	}
	/**
	 * 
	 * @return the rangeStart
	 */
	String getRangeStart();
		
	/**
	 * 
	 * @return rangeEnd
	 */
	String getRangeEnd();
	
	/**
	 * 
	 * @return rangeCounter
	 */
	String getRangeCounter();
	
	/**
	 * 
	 * @return the rangeFlag
	 */
	RangeFlag getRangeFlag();
}
