package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * BatteryBackupTimeNotifRequest message class.
 *
 */
public class BatteryBackupTimeNotifRequest extends BTSMessage
{
	/**
	 * Constructor for BatteryBackupTimeNotif request.
	 * 
	 * @param intSeqNbr int, message sequence number
	 */
	public BatteryBackupTimeNotifRequest(int intSeqNbr)
	{
		super(intSeqNbr);
	}

	/**
	 * getContent.
	 * 
	 * @return {@link String}
	 */
	public String getContent()
	{
		// Emits an empty element as an explicit start and end tag pair.
		StringBuilder s = new StringBuilder();

		s.append("<BatteryBackupTimeNotifRequest>");
		s.append("</BatteryBackupTimeNotifRequest>");

		return s.toString();
	}

}
