/*
 * Concrete BaseMessage with a fixed text, plus the static strictMode flag that the parsing
 * subclasses read when they are constructed.
 */
package com.nokia.em.bts.rp.master.message;

public class DefaultMessage extends BaseMessage
{

	public DefaultMessage(final int messageId)
	{
		super(messageId);
	}

	@Override
	protected String getText()
	{
		return "";
	}

	public static boolean strictMode = false;

}
