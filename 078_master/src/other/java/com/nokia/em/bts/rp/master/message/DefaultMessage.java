/*
 * Provides a message whose describe() returns one fixed text, decoded once in the static
 * initializer and shared by all instances; both constructors just pass their arguments to
 * BaseMessage.
 */
package com.nokia.em.bts.rp.master.message;

public class DefaultMessage extends BaseMessage
{
	static
	{
		description = decode("");
	}

	// Strings are stored XOR-ed with a five-step key.
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		int i = 0;
		do
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 31;
				break;
			case 1:
				key = 124;
				break;
			case 2:
				key = 27;
				break;
			case 3:
				key = 119;
				break;
			default:
				key = 98;
			}
			// The key is chosen by index mod 5, so it repeats every five chars; index 7 falls in
			// slot 2 and uses 27.
			chars[i] = (char)(chars[i] ^ key);
			i++;
		}
		while (i < chars.length);
		return new String(chars).intern();
	}

	/**
	 * @see BaseMessage#BaseMessage(int)
	 */
	public DefaultMessage(int id)
	{
		super(id); 
	}
	
	/**
	 * @see BaseMessage#BaseMessage(int, BaseMessage.MessageContext)
	 */
	public DefaultMessage(int id, MessageContext context)
	{
		super(id, context); 
	}
	
	/**
	 * @see BaseMessage#describe()
	 */
	@Override
	public String describe()
	{
		return description;
	}

	private static final String description;
}
