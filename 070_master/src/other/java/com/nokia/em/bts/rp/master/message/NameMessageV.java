/*
 * A message whose tag is a fixed name decoded once in the static initializer. Both constructors
 * only forward to BaseMessage, the second also passing the message options.
 */
package com.nokia.em.bts.rp.master.message;

public class NameMessageV extends BaseMessage
{
	private static final String typeName;
	
	public NameMessageV(int paramInt)
	{
		super(paramInt);
	}
	
	public NameMessageV(int paramInt, BaseMessage.MessageOptions paramMessageOptions)
	{
		super(paramInt, paramMessageOptions);
	}
	
	/**
	 * Returns the same interned string for every instance, whatever arguments were given to the
	 * constructor.
	 */
	@Override
	public String getTag()
	{
		return typeName;
	}
	
	static
	{
		// XOR-decodes the stored constant
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index = 0;
		for (boolean decodeFirst = length <= 1; decodeFirst || index < length; decodeFirst = false)
		{
			int key;
			// The XOR key repeats every five characters and is chosen by the index modulo 5.
			switch (index % 5)
			{
				case 0:
					key = 66;
					break;
				case 1:
					key = 116;
					break;
				case 2:
					key = 77;
					break;
				case 3:
					key = 127;
					break;
				default:
					key = 64;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		typeName = new String(chars).intern();
	}
}
