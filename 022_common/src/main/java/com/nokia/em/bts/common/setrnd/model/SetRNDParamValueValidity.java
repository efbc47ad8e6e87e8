/*
 * Immutable holder for a param number with its value and validity; unlike the domain model
 * classes, it checks no ranges and keeps param as a long.
 */
package com.nokia.em.bts.common.setrnd.model;

public class SetRNDParamValueValidity {

	private long myParam;
	private long myValue;
	private SetRNDValidity myValidity;

	public SetRNDParamValueValidity(long param, long parameterValue, SetRNDValidity validity) {
		myParam = param;
		myValue = parameterValue;
		myValidity = validity;
	}

	public SetRNDValidity getValidity() {
		return myValidity;
	}

	public long getValue() {
		return myValue;
	}

	public long getParam() {
		return myParam;
	}
}
