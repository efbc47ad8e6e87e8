package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * Creates EACOutputStateChangeRequest
 */
public class EACOutputStateChangeRequest extends BTSMessage
{

	private int myLineId;

	private String myUnitId = "";

	private String myState;

	/**
	 * Creates the message.
	 * 
	 * @param intSeqNbr Sequence number of the message.
	 * @param intLineId
	 * @param intLineState
	 */
	public EACOutputStateChangeRequest(final int intSeqNbr,
			final int intLineId, final int intLineState)
	{
		// Unit id -1 means none, which sends an empty unit id element.
		this(intSeqNbr, intLineId, intLineState, -1);
	}
	
	/**
	 * Creates the message.
	 * 
	 * @param intSeqNbr Sequence number of the message.
	 * @param intLineId
	 * @param intLineState
	 * @param unitId
	 */
	public EACOutputStateChangeRequest(final int intSeqNbr,
			final int intLineId, final int intLineState, final int unitId)
	{
		super(intSeqNbr);

		this.myLineId = intLineId;
		if (unitId != -1)
		{
			this.myUnitId = String.valueOf(unitId);
		}

		// Only line state 44 maps to "on"; every other value maps to "off".
		if (intLineState == 44)
		{
			this.myState = "on";
		} else
		{
			this.myState = "off";
		}
	}

	/**
	 * Creates message content string
	 * 
	 * @see com.nokia.em.bts.rp.master.message.BTSMessage#getContent()
	 * @return Message content string
	 */
	public String getContent()
	{
		// Values are inserted without escaping. The unit id element is always written, possibly
		// empty.
		StringBuilder s = new StringBuilder();
		s.append("<EACOutputStateChangeRequest><_id>");
		s.append(this.myLineId);
		s.append("</_id><_unitId>");
		s.append(this.myUnitId);
		s.append("</_unitId><_currentState>");
		s.append(this.myState);
		s.append("</_currentState></EACOutputStateChangeRequest>");
		return s.toString();
	}
}
