/*
 * Builds a message whose text joins two masked string constants, which decode unmasks once in the
 * static initializer when the class loads. The constructors only pass the module id and the
 * optional destination on to Message.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

public class CompositeTextMessage extends Message
{

	public CompositeTextMessage(int rpModuleId)
	{
		super(rpModuleId);
	}

	public CompositeTextMessage(int rpModuleId, Destination destination)
	{
		super(rpModuleId, destination);
	}

	public String getText()
	{
		// Appends parts[0] and then parts[1], so the order of the array fixes the order of the
		// text.
		StringBuilder sb = new StringBuilder();
		sb.append(parts[0]);
		sb.append(parts[1]);
		return sb.toString();
	}

	/**
	 * Removes the XOR mask from an embedded string constant.
	 */
	private static String decode(String masked)
	{
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
			case 0:
				mask = 41;
				break;
			case 1:
				mask = 79;
				break;
			case 2:
				mask = 44;
				break;
			case 3:
				mask = 43;
				break;
			default:
				mask = 11;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	private static final String[] parts;
	static {
		parts = new String[] { decode(""), decode("") };
	}
}
