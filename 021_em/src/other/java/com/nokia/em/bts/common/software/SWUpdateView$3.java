/*
 * Runnable that shows an information dialog and makes it visible. Its title and header texts are
 * looked up in the view's resource bundle, and the given message is the body. The bundle keys are
 * computed once, at class load, by the decode helper.
 */
package com.nokia.em.bts.common.software;

import com.nokia.em.bts.common.dialog.StaticDialogs;

class SWUpdateView$3 implements Runnable {

	final SWUpdateView view;
	final String message;
	/**
	 * Index 0 is the key for the dialog's first text and index 1 the key for its second.
	 */
	private static final String[] STRINGS = { decode(""), decode("") };

	SWUpdateView$3(SWUpdateView view, String message)
	{
		super();
		this.view = view;
		this.message = message;
	}

	@Override
	public void run()
	{
		StaticDialogs.getInformationDialog(SWUpdateView.getBundle(view).getString(STRINGS[0]),
				SWUpdateView.getBundle(view).getString(STRINGS[1]), message, null).setVisible(true);
	}

	// Reverses the XOR obfuscation of the string constants
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			int key;
			// Each character is XORed with a key picked by its position mod 5, so the five keys
			// repeat. For example, position 7 gives 7 % 5 = 2 and uses key 89.
			switch (index % 5)
			{
				case 0:
					key = 31;
					break;
				case 1:
					key = 82;
					break;
				case 2:
					key = 89;
					break;
				case 3:
					key = 124;
					break;
				default:
					key = 14;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
}
