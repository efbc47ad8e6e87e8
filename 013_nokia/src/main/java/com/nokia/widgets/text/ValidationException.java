/*
 * Checked exception for rejected input. The no-argument form takes its message from localized text
 * looked up under a fixed key, and the other constructors pass the message and cause straight to
 * Exception.
 */
package com.nokia.widgets.text;

import com.nokia.widgets.util.LocalizedText;

public class ValidationException extends Exception
{
	/**
	 * Decoded once when the class loads, so every no-argument construction looks up the same key.
	 */
	private static final String defaultMessageKey = decode("");

	public ValidationException()
	{
		this(LocalizedText.getText(defaultMessageKey));
	}

	public ValidationException(String message)
	{
		super(message);
	}

	public ValidationException(Throwable cause)
	{
		super(cause);
	}

	public ValidationException(String message, Throwable cause)
	{
		super(message, cause);
	}

	// Strings are stored XOR-encoded with a five-value repeating key.
	private static String decode(String text)
	{
		char ac[] = text.toCharArray();
		for (int i = 0; i < ac.length; i++)
		{
			int k;
			// The position modulo five picks the key, so indices 0, 5 and 10 share one value. XOR
			// is its own inverse, so the same routine both encodes and decodes.
			switch (i % 5)
			{
				case 0:
					k = 77;
					break;
				case 1:
					k = 84;
					break;
				case 2:
					k = 75;
					break;
				case 3:
					k = 93;
					break;
				default:
					k = 59;
					break;
			}
			ac[i] = (char) (ac[i] ^ k);
		}
		return (new String(ac)).intern();
	}
}
