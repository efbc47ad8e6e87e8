/*
 * Builds an outbound clock-operation request. The numeric operation code is mapped to its wire
 * text when the object is built, and getContent writes that text with an optional unit id.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * Implements the message "ClockOperationRequest".
 * 
 */
public class ClockOperationRequest extends BTSMessage {

	private String myOperationType;

	private static final String OPERATION_TYPE_NORMAL_NODEVALUE = "normal";
	private static final String OPERATION_TYPE_FAST_TUNING_NODEVALUE = "fastTuning";

	private String myUnitId;

	public ClockOperationRequest(int intSeqNbr, int intOperationType) {
		super(intSeqNbr);
		// operation type codes: 32 = normal, 33 = fast tuning
		if (intOperationType == 32) {
			myOperationType = OPERATION_TYPE_NORMAL_NODEVALUE;
		} else if (intOperationType == 33) {
			myOperationType = OPERATION_TYPE_FAST_TUNING_NODEVALUE;
		}

		else {
			// Any other code, for example 0 or 34, is still accepted and sent as the text
			// Coreasset_Unknown instead of being rejected.
			myOperationType = "Coreasset_Unknown";
		}
	}

	public ClockOperationRequest(int intSeqNbr, int intOperationType,
			BTSMessage.Type type) {
		this(intSeqNbr, intOperationType);
		// The type is applied through setType after the two-argument constructor has run, not
		// through super(intSeqNbr, type).
		setType(type);
	}

	public ClockOperationRequest(int intSeqNbr, int intOperationType,
			BTSMessage.Type type, String unitId) {
		this(intSeqNbr, intOperationType, type);
		this.myUnitId = unitId;
	}

	public String getContent() {
		StringBuilder s = new StringBuilder();
		s.append("<ClockOperationRequest>");
		// A null or empty unit id leaves out the <_unitId> element.
		if (this.myUnitId != null && !this.myUnitId.isEmpty()) {
			s.append("<_unitId>" + this.myUnitId + "</_unitId>");
		}
		s.append("<_operationType>" + myOperationType + "</_operationType>");
		s.append("</ClockOperationRequest>");

		return s.toString();
	}

	/**
	 * Returns the wire text, not the numeric code: "normal", "fastTuning" or "Coreasset_Unknown".
	 */
	public final String getOperationType() {
		return myOperationType;
	}
}
