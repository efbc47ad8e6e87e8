/*
 * Runnable that requests an error dialog whose three texts come from the view's resource bundle.
 * The keys are computed once, at class load, by the decode helper.
 */
package com.nokia.em.bts.common.software;

import com.nokia.em.bts.common.dialog.StaticDialogs;

class SWUpdateView$5 implements Runnable {

	final SWUpdateView view;
	private static final String[] STRINGS = { decode(""), decode(""), decode("") };

	SWUpdateView$5(SWUpdateView view)
	{
		super();
		this.view = view;
	}

	@Override
	public void run()
	{
		// Key order differs from array order. Entry 1 is passed first, entry 2 second and entry 0
		// last, as the message.
		StaticDialogs.getErrorDialog(SWUpdateView.getBundle(view).getString(STRINGS[1]),
				SWUpdateView.getBundle(view).getString(STRINGS[2]),
				SWUpdateView.getBundle(view).getString(STRINGS[0]), null);
	}

	// Reverses the XOR obfuscation of the string constants
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			int key;
			// This uses the same position-cycled XOR with its own five keys. Position 5 wraps back
			// to case 0 and key 16.
			switch (index % 5)
			{
				case 0:
					key = 16;
					break;
				case 1:
					key = 2;
					break;
				case 2:
					key = 84;
					break;
				case 3:
					key = 54;
					break;
				default:
					key = 111;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
}
