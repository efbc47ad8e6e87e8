/*
 * Message subclass whose describe() returns an empty string; its static enabled flag steers
 * ParsedMessage's parsing.
 */
package com.nokia.em.bts.rp.master.message;

public class NullMessage extends BaseMessage
{
	/**
	 * @see BaseMessage#BaseMessage(int)
	 */
	public NullMessage(int id)
    {
		super(id);
	}
	
	/**
	 * @see BaseMessage#describe()
	 */
	@Override
	protected String describe(){
	  return "";
	}
	
	public static boolean enabled;
}
