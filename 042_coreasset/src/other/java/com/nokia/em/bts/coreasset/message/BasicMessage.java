/*
 * Carries only a message type, with no payload of its own.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;

public class BasicMessage extends MasterMessage
{
	public BasicMessage(int msgType)
	{
		super(msgType);
	}
}
