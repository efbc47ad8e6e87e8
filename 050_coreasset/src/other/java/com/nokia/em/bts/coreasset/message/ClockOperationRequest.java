/*
 * Builds the XML body of a clock operation request, mapping an integer operation type to its text
 * once at construction.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

public class ClockOperationRequest extends BTSMessage
{
	public ClockOperationRequest(int intSeqNbr, int intOperationType)
	{
		super(intSeqNbr);

		// 32 becomes normal and 33 becomes fastTuning. Any other value, say 0, is stored as
		// Coreasset_Unknown and sent as that text.
		if (intOperationType == 32) {
			myOperationType = OPERATION_TYPE_NORMAL_NODEVALUE;
		} else if (intOperationType == 33) {
			myOperationType = OPERATION_TYPE_FAST_TUNING_NODEVALUE;
		} else {
			myOperationType = "Coreasset_Unknown";
		}
	}

	public String getContent() {
		StringBuilder s = new StringBuilder();

		s.append("<ClockOperationRequest><_operationType>");
		s.append(myOperationType);
		s.append("</_operationType></ClockOperationRequest>");
		return s.toString();
	}

	// Clock operation types
	private static final String OPERATION_TYPE_NORMAL_NODEVALUE = "normal";
	private static final String OPERATION_TYPE_FAST_TUNING_NODEVALUE = "fastTuning";
		
	public final String getOperationType()
	{ return myOperationType; }

	private String myOperationType;
}
