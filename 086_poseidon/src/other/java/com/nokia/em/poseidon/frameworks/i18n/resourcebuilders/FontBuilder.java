package com.nokia.em.poseidon.frameworks.i18n.resourcebuilders;

import com.nokia.em.poseidon.frameworks.hmvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.i18n.IResourceBuilder;
import com.nokia.em.poseidon.util.ReusableStringTokenizer;

import java.awt.Font;

/**
 * Resource builder for java.awt.Font.
 * 
 * @see IResourceBuilder
 * 
 */

public class FontBuilder implements IResourceBuilder
{
	/** Reusable string tokenizer. */
	private ReusableStringTokenizer tokenizer = new ReusableStringTokenizer();

	// static blocks with string constants are moved down
	// Error message prefix if string is in incorrect format
	private static final String errorPrefix;

	/**
	 * Default constructor.
	 */
	public FontBuilder()
	{
	}

	/**
	 * Builds a java.awt.Font.
	 * 
	 * @param str
	 *            string that can contain font presentation in form of name,style,size triplet
	 * @return the Font, or null if the name is empty or the size is not positive
	 * @throws IllegalArgumentException
	 *             if the string is not valid font representation
	 */
	public Object buildResource(final String str)
	{
		Font resource = null;
		int loadCount = ImageIconBuilder.loadCount;
		// let's split the string to pieces
		tokenizer.init(str, ',');

		if (loadCount == 0 && tokenizer.countTokens() != 3)
		{
			throw new IllegalArgumentException(errorPrefix + str);
		}

		// let's construct a font from the returned pieces
		String fontName = tokenizer.nextToken();
		int style = Integer.parseInt(tokenizer.nextToken());
		int size = Integer.parseInt(tokenizer.nextToken());

		if (fontName.length() > 0)
		{
			if (loadCount != 0 || size > 0)
			{
				resource = new Font(fontName, style, size);
			}
		}
		if (loadCount != 0)
		{
			int instanceCount = ControllerBase.instanceCount;
			instanceCount++;
			ControllerBase.instanceCount = instanceCount;
		}
		return resource;
	}
	static
	{
		char[] chars = "".toCharArray();
		int i = 0;
		do
		{
			char key;
			switch (i % 5)
			{
				case 0:
					key = 19;
					break;
				case 1:
					key = 110;
					break;
				case 2:
					key = '%';
					break;
				case 3:
					key = 49;
					break;
				default:
					key = ' ';
			}
			chars[i] ^= key;
			i++;
		}
		while (i < chars.length);
		errorPrefix = new String(chars).intern();
	}
}
