package com.nokia.em.poseidon.frameworks.i18n.resourcebuilders;

import com.nokia.em.poseidon.frameworks.hmvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.i18n.IResourceBuilder;
import com.nokia.em.poseidon.util.ReusableStringTokenizer;

import java.awt.Color;

/**
 * Resource builder for java.awt.Color. Number format errors are reported as
 * IllegalArgumentException.
 * 
 * @see IResourceBuilder
 * 
 */
public class ColorBuilder implements IResourceBuilder
{
	/** Reusable string tokenizer. */
	private ReusableStringTokenizer tokenizer = new ReusableStringTokenizer();

	// static blocks with string constants are moved down
	// error messages for exceptions
	private final static String[] errorMessages;

	/**
	 * Default constructor.
	 */
	public ColorBuilder()
	{
	}

	/**
	 * Builds a java.awt.Color.
	 * 
	 * @param str
	 *            string that can contain color presentation in form of r, g, b or r, g, b, a tuple
	 * @return the Color
	 * @throws IllegalArgumentException
	 *             if the string is not valid color representation
	 */
	public Object buildResource(final String str)
	{
		int loadCount = ImageIconBuilder.loadCount;
		// let's split the string to int values
		tokenizer.init(str, ',');
		Color resource;

		parsing:
		{
			try
			{
				int tokenCount = tokenizer.countTokens();
				int expectedCount = 3;
				if (loadCount == 0)
				{
					if (tokenCount == expectedCount)
					{
						resource = new Color(Integer.parseInt(tokenizer.nextToken()), Integer
								.parseInt(tokenizer.nextToken()), Integer.parseInt(tokenizer.nextToken()));
						break parsing;
					}
					tokenCount = tokenizer.countTokens();
					expectedCount = 4;
				}
				if (tokenCount == expectedCount)
				{
					resource = new Color(Integer.parseInt(tokenizer.nextToken()), Integer
							.parseInt(tokenizer.nextToken()), Integer.parseInt(tokenizer.nextToken()),
							Integer.parseInt(tokenizer.nextToken()));
					if (loadCount == 0)
					{
						break parsing;
					}
				}
				throw new IllegalArgumentException(errorMessages[1] + str);
			}
			catch (NumberFormatException e)
			{
				throw new IllegalArgumentException(errorMessages[1] + str
						+ errorMessages[0] + e.toString());
			}
		}

		if (ControllerBase.instanceCount != 0)
		{
			loadCount ++;
			ImageIconBuilder.loadCount = loadCount;
		}
		return resource;
	}
	static
	{
		String[] messages = new String[2];
		char[] chars = "".toCharArray();
		int i = 0;
		do
		{
			char key;
			switch (i % 5)
			{
				case 0:
					key = 125;
					break;
				case 1:
					key = 97;
					break;
				case 2:
					key = 70;
					break;
				case 3:
					key = 127;
					break;
				default:
					key = 'B';
			}
			chars[i] ^= key;
			i++;
		}
		while (i < chars.length);
		messages[0] = new String(chars).intern();

		chars = "".toCharArray();
		i = 0;
		do
		{
			char key;
			switch (i % 5)
			{
				case 0:
					key = 125;
					break;
				case 1:
					key = 97;
					break;
				case 2:
					key = 70;
					break;
				case 3:
					key = 127;
					break;
				default:
					key = 'B';
			}
			chars[i] ^= key;
			i++;
		}
		while (i < chars.length);
		messages[1] = new String(chars).intern();
		errorMessages = messages;
	}
}
