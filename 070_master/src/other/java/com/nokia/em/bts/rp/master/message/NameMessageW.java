/*
 * A message whose tag is a fixed name decoded once when the class loads. The constructor only
 * forwards its integer to BaseMessage.
 */
package com.nokia.em.bts.rp.master.message;

public class NameMessageW extends BaseMessage
{
	private static final String typeName;
	
	public NameMessageW(int paramInt)
	{
		super(paramInt);
	}
	
	/**
	 * Each instance returns the one interned string, independent of its constructor argument.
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
			// The key cycles through five values by index modulo 5.
			switch (index % 5)
			{
				case 0:
					key = 32;
					break;
				case 1:
					key = 73;
					break;
				case 2:
					key = 4;
					break;
				case 3:
					key = 21;
					break;
				default:
					key = 81;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		typeName = new String(chars).intern();
	}
}
