package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * Creates EACInputEnableChangeRequest
 */
public class EACInputEnableChangeRequest extends BTSMessage
{

	private int myLineId;

	private String myUnitId = "";

	private String myState;

	/**
	 * Creates the message.
	 * 
	 * @param intSeqNbr Sequence number of the message.
	 * @param intLineId
	 * @param intEnabledState
	 */
	public EACInputEnableChangeRequest(final int intSeqNbr,
			final int intLineId, final int intEnabledState)
	{
		// A unit id of -1 means none, which sends an empty unit id element.
		this(intSeqNbr, intLineId, intEnabledState, -1);
	}
	
	/**
	 * Creates the message.
	 * 
	 * @param intSeqNbr Sequence number of the message.
	 * @param intLineId
	 * @param intEnabledState
	 * @param unitId
	 */
	public EACInputEnableChangeRequest(final int intSeqNbr,
			final int intLineId, final int intEnabledState, final int unitId)
	{
		super(intSeqNbr);

		this.myLineId = intLineId;
		if (unitId != -1)
		{
			this.myUnitId = String.valueOf(unitId);
		}

		// Only state code 48 gives "enabled"; every other value, including invalid ones, gives
		// "disabled".
		if (intEnabledState == 48)
		{
			this.myState = "enabled";
		} else
		{
			this.myState = "disabled";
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
		// Values are appended without XML escaping. The unit id element is always present, empty
		// when no unit was given.
		StringBuilder s = new StringBuilder();
		s.append("<EACInputEnableChangeRequest><_id>");
		s.append(this.myLineId);
		s.append("</_id><_unitId>");
		s.append(this.myUnitId);
		s.append("</_unitId><_enabledState>");
		s.append(this.myState);
		s.append("</_enabledState></EACInputEnableChangeRequest>");
		return s.toString();
	}
}
