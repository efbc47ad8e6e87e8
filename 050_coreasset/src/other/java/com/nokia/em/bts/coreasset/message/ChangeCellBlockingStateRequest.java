/*
 * Builds the XML body of a cell blocking-state request from a cell id, a blocking state and a
 * priority, all fixed at construction.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

public class ChangeCellBlockingStateRequest extends BTSMessage
{
	public ChangeCellBlockingStateRequest(int intSeqNbr, int intCellId, int intBlockingState, int intPriority)
	{
		super(intSeqNbr);
		myCellId = intCellId;
		// State and priority are converted to strings once, here, through the inherited valueOf.
		// The getters and getContent therefore return those converted strings, while the cell id
		// stays an int written in decimal.
		myBlockingState = valueOf(intBlockingState);
		myPriority = valueOf(intPriority);
	}

	public final String getBlockingState()
	{ return myBlockingState; }

	public final int getCellId()
	{ return myCellId; }

	public final String getPriority()
	{ return myPriority; }
	

	public String getContent() {
		StringBuilder s = new StringBuilder();

		s.append("<ChangeCellBlockingStateRequest><_cellId>");
		s.append(myCellId);
		s.append("</_cellId><_blockingState>");
		s.append(myBlockingState);
		s.append("</_blockingState><_priority>");
		s.append(myPriority);
		s.append("</_priority></ChangeCellBlockingStateRequest>");
		return s.toString();
	}

	private String myPriority;
	private String myBlockingState;
	private int myCellId;
}
