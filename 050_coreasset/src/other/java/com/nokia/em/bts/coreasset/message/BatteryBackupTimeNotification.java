/*
 * Carries the remaining battery backup time, given directly or read from the _remainingTime child
 * of the notification element; it is -1 when that child is absent or empty.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * BatteryBackupTimeNotification.java
 *
 */

public class BatteryBackupTimeNotification extends BTSInboundMessage
{
	/**
	 * Constructor
	 * 
	 * @param intSeqNbr int
	 * @param longRemainingTime long
	 */
	public BatteryBackupTimeNotification(int intSeqNbr, long longRemainingTime)
	{
		super(intSeqNbr);

		myRemainingTime = longRemainingTime;
	}

	/**
	 * Constructor
	 * 
	 * @param intSeqNbr int
	 * @param node Node
	 * @throws Exception
	 */

	public BatteryBackupTimeNotification(int intSeqNbr, Node node) throws Exception
	{
		super(intSeqNbr);

		String temp = "Coreasset_Unknown";

		myRemainingTime = -1;

		NodeList childNodes = node.getChildNodes();

		for (int i = 0; i < childNodes.getLength(); i++)
		{
			// Children without a first child, such as whitespace text or an empty _remainingTime,
			// are skipped.
			if (childNodes.item(i).getFirstChild() != null)
			{
				if (childNodes.item(i).getNodeName().equals(REMAINING_TIME_NODENAME))
				{
					try
					{
						temp = childNodes.item(i).getFirstChild().getNodeValue().trim();
						myRemainingTime = Long.parseLong(temp);
					}
					catch (Exception e)
					{
						// Text that is not a valid long, e.g. "12a", is rethrown with the
						// offending text in the message.
						throw new Exception("Incorrect value " + temp + " for Battery Backup Time");
					}
				}
			}
		}
	}

	/**
	 * getRemainingTime.
	 * 
	 * @return long
	 */

	public final long getRemainingTime()
	{
		return myRemainingTime;
	}

	private long myRemainingTime;

	private static final String REMAINING_TIME_NODENAME = "_remainingTime";
}
