/*
 * Provides a parameter model that is built and loaded anew on each createModel call. At
 * construction the action also stores one default value, taken from strings decoded when the class
 * loads.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.autoconnect.Constants;

@SuppressWarnings("serial")
public class AutoconnectionParametersAction
			extends BTSAction<Constants> {

	private static final long serialVersionUID = 1L;

	private static final String[] keys;

	static
	{
		keys = new String[2];
		keys[0] = decode("");
		keys[1] = decode("");
	}
	
	public AutoconnectionParametersAction(){
		
		super(AutoconnectionParametersAction.class);
		// The value stored under the second decoded key is whatever Constants.parseDefaults
		// returns for the first key.
		putValue(keys[1], Constants.parseDefaults(keys[0]));
	}

	@Override
	public Constants createModel() {
		// A fresh model is loaded on every call, so no parameter state is shared between callers.
		Constants ret = new Constants();
		ret.load();
		return ret;
	}

	/** Decodes a string stored XOR-encoded with this class's key. */
	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			int key;
			// Each char is XORed with one of five keys, chosen by index mod 5, so index 7 uses the
			// same key as index 2.
			switch (index % 5)
			{
				case 0:
					key = 57;
					break;
				case 1:
					key = 58;
					break;
				case 2:
					key = 94;
					break;
				case 3:
					key = 87;
					break;
				default:
					key = 19;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
}
