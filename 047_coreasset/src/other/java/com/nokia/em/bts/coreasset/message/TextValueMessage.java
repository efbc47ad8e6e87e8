/*
 * Supplies a message whose text is one masked string constant, unmasked when the class loads and
 * returned by getText. The constructors only pass the module id and the optional destination on to
 * Message.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.Message;

public class TextValueMessage extends Message
{
   	
   	public TextValueMessage(int rpModuleId)
	{
		super(rpModuleId);
	}

	public TextValueMessage(int rpModuleId, Destination destination)
	{
		super(rpModuleId, destination);
	}

	public String getText()
	{
		return text;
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
				mask = 32;
				break;
			case 1:
				mask = 15;
				break;
			case 2:
				mask = 2;
				break;
			case 3:
				mask = 65;
				break;
			default:
				mask = 102;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	private static final String text;
    static {
  		// Runs once when the class loads, before any call to getText, so every instance shares the
  		// same text.
  		text = decode("");
  	} 
}
